// Stand-in for Luban (top.zibin.luban, not served here): decides which pictures may be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
