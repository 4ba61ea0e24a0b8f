package com.alnelix.android.gw.mail.data;

/**
 * @see   메일 서버 연결상태  
 */
public class MailStatusDefine {
  
    /**
     * Connect Status
     */
    public final static byte CONN_START             = 0;                //연결시작
    /**
     * Codes 0 to 14 are all distinct, and most come as start/end pairs. A new code needs an unused
     * value that fits in a signed byte, so at most 127.
     */
    public final static byte CONN_FINISH            = 1;                //연결완료

    /**
     * 폴더 동기화 시작/끝 값을 가진다.
     */
    public final static byte FOLDER_SYNC_START      = 2;                // 폴더 동기화 시작
    public final static byte FOLDER_SYNC_END        = 3;                // 폴더 동기화 끝
    
    /**
     * UnreadCount
     */
    public final static byte CHK_UNREADCOUNT_START  = 4;
    public final static byte CHK_UNREADCOUNT_END    = 5;
    
    /**
     * 메시지 헤더 동기화 시작/끝 값을 가진다
     */
    public final static byte MSG_SYNC_START         = 6;                // 메시지 헤더 동기화 시작
    public final static byte MSG_SYNC_END           = 7;                // 메시지 헤더 동기화 끝
    
    /**
     * 메시지 내용 동기화 시작/끝 값을 가진다
     */
    public final static byte CONTENT_SYNC_START     = 8;                // 메시지 내용 동기화 시작
    public final static byte CONTENT_SYNC_END       = 9;                // 메시지 내용 동기화 끝

    /**
     * 에러 메일
     */
    public final static byte ERROR_MAIL             = 10;  
    
    /**
     * Message Search
     */
    public final static byte MSG_SEARCH_START       = 11;
    public final static byte MSG_SEARCH_APPENDDATA  = 12;
    public final static byte MSG_SEARCH_END         = 13;
    /**
     * Search failures have their own code, separate from the general ERROR_MAIL.
     */
    public final static byte MSG_SEARCH_ERROR       = 14;   

}
