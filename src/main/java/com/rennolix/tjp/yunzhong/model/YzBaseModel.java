package com.rennolix.tjp.yunzhong.model;

/**
 * 接口返回: result 1 成功 0 失败, msg 提示, data 为 data 节点的原始 JSON 文本
 */
public class YzBaseModel {
    public int result;
    public String msg;
    /**
     * null when data is absent or JSON null. A string or number value is its text; an object or
     * array is its JSON.
     */
    public String data;

    @Override
    public String toString() {
        return "YzBaseModel{result=" + result + ", msg='" + msg + "', data=" + data + '}';
    }
}
