/*
 * Response holding a msg, a code and a timestamp that is kept as a String.
 */
package com.example.solnenex.bean;

public class TimeStamp {
    private String msg;
    private String code;
    private String timestamp;

    @Override
    public String toString() {
        // Each field is quoted, so a null shows as 'null'. For example, msg "a", code "0" and
        // timestamp "5" give TimeStamp{msg='a', code='0', timestamp='5'}.
        return "TimeStamp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    public String getCode() {
        return code;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
