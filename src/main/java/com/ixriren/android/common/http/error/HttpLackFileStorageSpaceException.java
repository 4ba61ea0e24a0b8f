package com.ixriren.android.common.http.error;

/**
 * HTTP 통신 예외 클래스<br>
 * 
 * <pre>
 * <span style="color:red">[주의]</span>
 * <span style="color:red">제거금지</span>
 * HTTP 통신에서 발생, 파일저장시 디스크 공간 부족으로 인한 통신 중단 예외클래스
 * </pre>
 * 
 */
public class HttpLackFileStorageSpaceException extends Exception {

    private static final long serialVersionUID = -3569696446931895913L;

    public HttpLackFileStorageSpaceException() {
        super();
    }

    public HttpLackFileStorageSpaceException(String msg) {
        super(msg);
    }

}
