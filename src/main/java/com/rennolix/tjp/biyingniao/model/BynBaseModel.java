package com.rennolix.tjp.biyingniao.model;

/**
 * Byn 接口返回: result 1 成功, msg 提示, data 为 data 节点的原始 JSON 文本
 */
public class BynBaseModel {
    /**
     * result is 0 when missing. data is null when absent or JSON null, and a JSON string arrives
     * unquoted.
     */
    public int result;
    public String msg;
    public String data;
}
