package com.lornelor.cloudhenan.cloudhenan.pysh;

import org.apache.commons.codec.digest.DigestUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接口签名与日期转换
 */
public class EncryptData {

    /**
     * Appends timestamp, appID and token to path; the token is the SHA-1 hex of the same query
     * with appSecret in the token's place (as ThridLoginFragment.auth).
     */
    public static String auth(String path) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String base = path + (path.indexOf('?') > 0 ? "&" : "?");
        String sign = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                base, timestamp, CONSTANT.appID, CONSTANT.appSecret);
        String token = DigestUtils.shaHex(sign);
        return String.format("%stimestamp=%s&appID=%s&token=%s",
                base, timestamp, CONSTANT.appID, token);
    }

    /**
     * 时间戳(毫秒)转 "yyyy-MM-dd HH:mm"
     */
    public static String stampToDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * "yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm" 转毫秒，解析失败返回 0
     */
    public static long dataOne(String time) {
        String pattern = time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
