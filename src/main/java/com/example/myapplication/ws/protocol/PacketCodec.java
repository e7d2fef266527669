/*
 * Converts JSON text to and from the binary frame used on the socket: a fixed 20-byte big-endian
 * header followed by the body bytes. buildPacket fills the header and derives its length field
 * from header plus body. It computes the checksum over the header while the checksum bytes are
 * zero and then writes it in. parseHeader reads the same offsets back into a HeaderBean, and the
 * byte helpers do the big-endian conversions for both directions.
 */
package com.example.myapplication.ws.protocol;

import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;

import java.io.UnsupportedEncodingException;

public class PacketCodec {

    private static String TAG = "Coder:";

    /**
     * 封装数据包
     */
    public static byte[] buildPacket(int wcmd, String wsData, int wSeq) {
        byte[] data;
        // Null or empty input is sent as the two-byte body {}, so a heartbeat built from null is a
        // 22-byte packet.
        if (TextUtils.isEmpty(wsData)) {
            wsData = "{}";
        }
        // The body stays empty if the encoding lookup throws; UTF-8 is a charset every Java
        // platform must support.
        data = new byte[0];
        try {
            data = wsData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.info(TAG, "gson-hex=" + HexUtils.toHexString(data, true));

        // The length counts header and body together, e.g. body {} gives 20 + 2 = 22.
        int total = WsMessageType.HEADER_LENGTH + data.length;
        Logger.info(TAG, "total="+total);

        int pointNum = total;

        byte[] requestBuffer = new byte[total];

        requestBuffer[0] = (byte) 0xff;// 起始字
        requestBuffer[1] = (byte) 0x00;// 主版本号
        requestBuffer[2] = (byte) 0x00;// 加密标志
        requestBuffer[3] = (byte) 0x00;// frag标志
        // Only the low two bytes of the int are written, high byte first: 22 becomes 0x00 0x16,
        // and a total of 65536 or more keeps only its lower 16 bits.
        requestBuffer[4] = intToBytes(pointNum)[2];// 数据包长度
        requestBuffer[5] = intToBytes(pointNum)[3];
        requestBuffer[6] = intToBytes(wcmd)[2];// 业务命令码
        requestBuffer[7] = intToBytes(wcmd)[3];
        Logger.info(TAG, "cmdcode="+requestBuffer[6]+" "+requestBuffer[7]);

        requestBuffer[8] = intToBytes(wSeq)[2];
        requestBuffer[9] = intToBytes(wSeq)[3];

        requestBuffer[10] = (byte) 0x00;// 校验和
        requestBuffer[11] = (byte) 0x00;
        requestBuffer[12] = (byte) 0x00;// 会话ID（SID）
        requestBuffer[13] = (byte) 0x00;
        requestBuffer[14] = (byte) 0x00;
        requestBuffer[15] = (byte) 0x00;
        requestBuffer[16] = (byte) 0x00;// 总包数(包结构选项部分)
        requestBuffer[17] = (byte) 0x00;
        requestBuffer[18] = (byte) 0x00;// 流水号（包结构选项部分）
        requestBuffer[19] = (byte) 0x00;

        // Computed while offsets 10 and 11 are still zero, so the stored value never feeds into
        // itself; only the low 16 bits of the result are written, high byte first.
        long checksum = checksum(requestBuffer);
        // 填充校验和
        requestBuffer[10] = (byte) ((checksum >> 8) & 0xFF);
        requestBuffer[11] = (byte) (checksum & 0xFF);

        for (int k = 0; k < data.length; k++) {
            requestBuffer[WsMessageType.HEADER_LENGTH + k] = data[k];
        }
        return requestBuffer;
    }

    /**
     * 从包头部数据解析包对象
     */
    public static HeaderBean parseHeader(byte[] data) {
        HeaderBean header;
        // Input shorter than the header yields a HeaderBean with every field zero instead of an
        // error.
        if (data.length < 20) {
            return new HeaderBean();
        }
        header = new HeaderBean();
        // Single-byte fields are sign-extended into long, so a start byte of 0xff reads back as
        // -1, not 255.
        header.startFlag = data[0];
        header.ver = data[1];
        header.encryptFlag = data[2];
        header.frag = data[3];
        // Two-byte fields are unsigned big-endian, e.g. 0x00 0x16 gives len 22.
        header.len = bytesToInt(data[4], data[5]);
        header.cmd = bytesToInt(data[6], data[7]);
        Logger.info(TAG, "cmdcode="+bytesToInt(data[6], data[7]));

        header.seq = bytesToInt(data[8], data[9]);
        header.crc = bytesToInt(data[10], data[11]);
        // The four-byte session ID comes out negative when its first byte is 0x80 or above.
        header.sid = bytesToInt(data[12], data[13], data[14], data[15]);
        header.total = bytesToInt(data[16], data[17]);
        header.curSeq = bytesToInt(data[18], data[19]);
        return header;
    }

    /**
     * 二进制转整形
     */
    public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
        byte[] temp = new byte[4];
        temp[0] = b1;
        temp[1] = b2;
        temp[2] = b3;
        temp[3] = b4;
        return bytesToInt(temp);
    }

    /**
     * 二进制转整形
     */
    public static int bytesToInt(byte b1, byte b2) {
        byte[] temp = new byte[4];
        // Zeroing the top two bytes limits the result to 0..65535.
        temp[0] = (byte) 0x00;// 取短整型
        temp[1] = (byte) 0x00;// 取短整型
        temp[2] = b1;// 高位
        temp[3] = b2;// 低位
        return bytesToInt(temp);
    }

    public static int bytesToInt(byte[] bytes) {
        int addr = 0;
        for (int i = 0; i < 4; i++) {
            // Byte i is shifted left by 24, 16, 8 and 0 bits in turn, and the 0xFF mask stops sign
            // extension, e.g. {0,0,0x01,0x02} gives 258; only the first four entries are read.
            addr += (bytes[i] & 0xFF) << 8 * (3 - i);
        }
        return addr;
    }

    /**
     * 整形转二进制
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        // Most significant byte first, the inverse of bytesToInt(byte[]): 258 becomes
        // {0,0,0x01,0x02}.
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * 校验和计算，只计算包头部分
     */
    public static long checksum(byte pkg[]) {
        long sum = 0;
        // 根据包结构，该段内容只有20个字节
        for (int i = 0; i < 20; i += 4) {
            // Reads pkg[0..19] in five groups of four, so pkg must hold at least 20 bytes, and
            // body bytes never change the result.
            sum ^= pkg[i + 0] << pkg[i + 1] + 24 << pkg[i + 2] + 16 << pkg[i + 3] + 8;
        }
        // 高16位与低16位异或
        sum = (sum >> 16) ^ (sum & 0xFFFFL);
        return sum;
    }

}
