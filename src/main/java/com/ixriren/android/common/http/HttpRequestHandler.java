package com.ixriren.android.common.http;

import org.apache.http.HttpMessage;

public abstract class HttpRequestHandler {
	
	private boolean isCancel;
	
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * 포스트로 전송될 URL
	 * @return
	 */
	public abstract String getUrl();
	
	/**
	 * 포스트로 전송될 파라미터 (파라미터의 왼쪽 : 포함)
	 * @return
	 */
	public abstract String getUrlParam();
	
	/**
	 * RPC 전송시 전송될 헤더 데이터
	 * @return
	 */
	public abstract HttpMessage getHeaders();

	/**
	 * 디버그 상태
	 * @return
	 */
	public abstract boolean isDebug();
	
	/**
	 * 요청하는 데이터내에서의 서비스 호출자 지시자
	 * @return
	 */
	public abstract String getServiceCode();
	
	/**
	 * 요청하는 데이터가 JSON 형태인지 XML 형태인지 구분하는 데이터
	 * @return
	 */
	public abstract int getTransferSystem();
	
	/**
	 * 전송될 데이터 : 매우 큰 데이터를 보내야 하는 경우 JSONObject를 이용하면 OutOfHeap이 발생할 수 있다. 이 경우 DataInfo를 보내고 DataHandler를 이용하여 직접 데이터를 만들어 낼 수 있게 되었다.
	 * @return
	 */
	public Object getDataHandler() { return null; }
	
	/**
	 * DataHandler의 write에 사용될 데이터 정보
	 * @return
	 */
	public Object[] getDataInfo() { return null; }
}
