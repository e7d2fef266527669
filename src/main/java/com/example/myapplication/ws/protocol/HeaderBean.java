package com.example.myapplication.ws.protocol;

public class HeaderBean {
    /**
     * Byte fields are copied as signed bytes, so the 0xff start word reads as -1.
     */
    public long startFlag; // 起始字 1个字节
    public long ver; // 主版本号 1个字节
    public long encryptFlag; // 加密标志 1个字节
    public long frag; // 分段标志 1个字节
    /**
     * Two-byte fields hold unsigned values from 0 to 65535; sid can be negative.
     */
    public int len; // 数据包长度 2个字节
    public int cmd; // 业务命令码 2 个字节
    public int seq; // 请求号 2 个字节
    public int crc; // 校验和 2 个字节
    public int sid; // 会话 ID （SID）
    public int total; // 总包数(包结构选项部分) 2字节
    public int curSeq; // 流水号（包结构选项部分) 2字节

    @Override
    public String toString() {
        return "HeaderBean{" +
                "bStartFlag=" + startFlag +
                ", bVer=" + ver +
                ", bEncryptFlag=" + encryptFlag +
                ", bFrag=" + frag +
                ", wLen=" + len +
                ", wCmd=" + cmd +
                ", wSeq=" + seq +
                ", wCrc=" + crc +
                ", dwSID=" + sid +
                ", wTotal=" + total +
                ", wCurSeq=" + curSeq +
                '}';
    }
}
