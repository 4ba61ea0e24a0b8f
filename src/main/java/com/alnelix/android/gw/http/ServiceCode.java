/*
 * Collects the string codes that name server services, mostly "P" with three digits, plus a few
 * named keys. Only HYBRID_WEBVIE is read by MessagingHandler, which compares its serviceCode
 * argument to it with equals; the others carry no behaviour here. Some names share one value, so
 * an equality test cannot tell those names apart, and two of them as labels in one switch would
 * not compile.
 */
package com.alnelix.android.gw.http;

/**
 * 서비스코드
 */
public class ServiceCode {
	public static final String SERVICE_ORGANIZATION_CHART 			= "P014";	//	조직도 조직 정보 요청 서비스
	public static final String SERVICE_ORGANIZATION_PHOTO			= "P016";	//	조직도 사원사진 다운로드
	/**
	 * Report, note attachment and approval codes are grouped by feature, not by number, so check
	 * the whole class before reusing a number.
	 */
	public static final String SERVICE_SET_REPORT_INFO 				= "P030";
	public static final String SERVICE_SET_REPORT_COMMENT 			= "P031";
	public static final String SERVICE_ATTACH_INFO_NOTE 			= "P032";
	public static final String SERVICE_SIGN_DETAIL 					= "P012";
	public static final String SERVICE_SIGN_DETAIL_NEW 				= "P060";
	public static final String SERVICE_SIGN_FILE 					= "P020";
	public static final String SERVICE_SIGN_LIST 					= "P011";
	public static final String SERVICE_SIGN_WRITE 					= "P013";
	public static final String SERVICE_SIGN_APPROVAL_ENFORCE		= "P100";
	public static final String SERVICE_SIGN_WRITE_NEW				= "P074";
	public static final String SERVICE_SIGN_APPROVAL_COMMENT_UPDATE	= "P097";	// 결재의견 등록/변경
	public static final String SERVICE_SIGN_APPROVAL_COMMENT_DEL	= "P098";	// 결재의견 삭제
	public static final String SERVICE_SIGN_APPROVAL_LINE_ALL		= "P099";	// 결재선 모두 출력
	public static final String SERVICE_OPTION_PUSH 					= "P018";
	public static final String SERVICE_SIGN_BOX 					= "P010";
	public static final String SERVICE_ATTACH_NOTE 					= "P023";
	public static final String SERVICE_BOARDBOX_LIST 				= "P024";
	public static final String SERVICE_BOARD_DETAIL					= "P026";
	public static final String SERVICE_BOARD_LIST 					= "P025";
	public static final String SERVICE_BOARD_ROLLING_LIST 			= "P033";
	public static final String SERVICE_CHECK_VERSION 				= "P000";
	/**
	 * The only service code that is a word rather than a P number.
	 */
	public static final String SERVICE_CHECK_PROTOCOL 				= "GetProtocolCheck";	// 프로토콜 버전 체크
	public static final String SERVICE_FAX_BOX_COUNT 				= "P037";
	public static final String SERVICE_FAX_DETAIL 					= "P039";
	public static final String SERVICE_FAX_LIST 					= "P038";
	public static final String SERVICE_FAX_NUM_LIST 				= "P043";
	public static final String SERVICE_FAX_SEND 					= "P040";
	public static final String SERVICE_HTTP_DIARY_MONTH 			= "P057";
	public static final String SERVICE_HTTP_DIARY_SEARCH 			= "P058";
	public static final String SERVICE_NOTE_DEL_REC 				= "P009";
	public static final String SERVICE_NOTE_DEL_SEND 				= "P008";
	public static final String SERVICE_NOTE_DETAIL 					= "P004"; // 개인 쪽 쪽지 디테일 서비스
	/**
	 * SERVICE_NOTE_LIST_SE and SERVICE_NOTE_LIST both hold P059, so callers using either name
	 * reach the same service.
	 */
	public static final String SERVICE_NOTE_LIST_SE 				= "P059";
	public static final String SERVICE_NOTE_LIST 					= "P059";
	public static final String SERVICE_NOTE_RECEIPT 				= "P005";
	public static final String SERVICE_NOTE_SEND 					= "P006";
	public static final String SERVICE_OPTION_PASSWORD 				= "P019";
	public static final String SERVICE_PROFILE_SET_PICTURE 			= "P041";
	public static final String SERVICE_PROFILE_SET_USERDATA 		= "P042";
	public static final String SERVICE_MAIN 						= "P002";
	public static final String SERVICE_LOGIN 						= "P065";
	public static final String SERVICE_REPORT_DETAIL 				= "P029";
	public static final String SERVICE_REPORT_RECIVE_LIST 			= "P027";
	public static final String SERVICE_REPORT_REF_LIST 				= "P035";
	public static final String SERVICE_REPORT_SAVE_LIST 			= "P034";
	public static final String SERVICE_REPORT_SEND_LIST 			= "P028";
	/**
	 * P062 is a separate code from SERVICE_SIGN_DETAIL (P012) and SERVICE_SIGN_DETAIL_NEW (P060).
	 */
	public static final String SERVICE_SIGN_DETAIL_SE 				= "P062";
	public static final String SERVICE_HYBRID_DIARY_MONTH 			= "P075";
	public static final String SERVICE_HYBRID_DIARY_SEARCH 			= "P076";
	public static final String SERVICE_SIGN_COMMENT 				= "P021";
	public static final String SERVICE_MAIL_BOX_LIST 				= "P077";
	public static final String SERVICE_MAIL_LIST 					= "P078";
	public static final String SERVICE_MAIL_CONTENT 				= "P079";
	public static final String SERVICE_MAIL_DELETE 					= "P080";
	public static final String SERVICE_MAIL_SEND 					= "P081";
	public static final String SERVICE_MAIL_MOVE					= "P082";
	public static final String SERVICE_MAIL_READ					= "P083";
	/**
	 * SERVICE_MAIL_SEND2 uses P085, a different code from SERVICE_MAIL_SEND (P081).
	 */
	public static final String SERVICE_MAIL_SEND2 					= "P085";
	public static final String SERVICE_ORGANIZATION_MYGROUP			= "P015";
	public static final String SERVICE_ORGANIZATION_ZIP_FILE 		= "P036";
	public static final String SERVICE_NOTICE_SEND					= "P086";
	public static final String SERVICE_NOTICE_DELETE				= "P087";
	public static final String SERVICE_NOTICE_REPLY_SEND 			= "P089";
	public static final String SERVICE_DOC_BOX_COUNT 				= "P044";
	public static final String SERVICE_DOC_LIST  					= "P045";
	public static final String SERVICE_DOC_DETAIL	 				= "P046";
	public static final String SERVICE_DOC_SEND	 					= "P047";
	public static final String SERVICE_DOC_DEL	 					= "P048";
	
	
	public static final String SERVICE_PUSHID						= "P084";
	
	public static final String SERVICE_SIGN_APPROVAL_CANCEL			= "P095";	//전자결재 결재 취소
	public static final String SERVICE_SET_PUSH_YN_DATAS 			= "P096";	// Setting Push Receive On,Off
	
	public static final String SERVICE_SIGN_APPROVAL_READ_ALL		= "P102";	//전자결재 수신함 전체 읽음 처리
	
	public static final String SERVICE_SIGN_APPROVAL_RECEIPT_SEARCH = "P103";	// 전자결재 접수자 검색
	public static final String SERVICE_SIGN_APPROVAL_RECEIPT_EDIT   = "P104";	// 전자결재 접수자 변경

	/**
	 * P101 sits between P104 and P061 in the listing; numbers are not kept in order.
	 */
	public static final String SERVICE_SIGN_APPROVAL_ENFORCE_ALL = "P101";			// 업무 전체 전결
	
	public static final String SERVICE_SIGN_EXPENSION_FILE_LIST = "P061";			// 전자결재 펼침문서 리스트
	
	
	
	/**
	 * P090 is also the value of SERVICE_NOTICE_REPLY_DELETE below.
	 */
	public static final String SERVICE_DIARY_COUNT_LIST = "P090";
	public static final String SERVICE_DIARY_LIST = "P091";
	public static final String SERVICE_DIARY_DETAIL = "P092";
	/**
	 * P093 and P094 are shared with DOOR_HOLDER_LIST and DOOR_HOLDER_COMMAND_OPEN, so diary add
	 * and delete cannot be told apart from the door holder codes by value.
	 */
	public static final String SERVICE_DIARY_ADD ="P093";
	public static final String SERVICE_DIARY_DEL ="P094";
	public static final String DOOR_HOLDER_LIST ="P093";
	public static final String DOOR_HOLDER_COMMAND_OPEN = "P094";
	
	/**
	 * P088 stands alone, but its delete partner P090 duplicates SERVICE_DIARY_COUNT_LIST.
	 */
	public static final String SERVICE_NOTICE_REPLY_LIST				= "P088";
	public static final String SERVICE_NOTICE_REPLY_DELETE			= "P090";
	
	/**
	 * Key names with a 100 suffix rather than P numbers; both are marked deprecated.
	 */
	@Deprecated
	public static final String KEY_HOLDER_LIST = "KEY_HOLDER_LIST100";
	@Deprecated
	public static final String KEY_HOLDER_OPEN= "KEY_HOLDER_OPEN100";
	/**
	 * MessagingHandler.parsingDataObject matches this exact value, then passes the root object to
	 * onReceive, resets the handler and skips the result-code check, whatever the JSON holds;
	 * handleMessage supplies the request id as that argument.
	 */
	public static final String HYBRID_WEBVIE = "HYBRID_WEBVIE100";
}
