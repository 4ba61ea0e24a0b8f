/*
 * Receives a document's detail from the server through Jackson. It holds the body content from
 * "boxDetail", a set of button flags, an operator memo, and the approval line under "LIST". Each
 * flag arrives as a string and is stored as a boolean that is true only for the exact value "Y",
 * so a missing key keeps the false default. Callers read the is...Enable getters for the flags and
 * getApprovalPersons for the approval entries.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;
import com.alnelix.android.gw.sign.data.SignApprovalPerson;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignDetailResponse {

    private static final String TAG = StringUtils.getTag(SignDetailResponse.class);

    /**
     * Kept exactly as delivered, with no parsing in this class.
     */
    private String mBodyContent;
    private boolean btnApp = false;                                  // 승인 버튼 활성화 여부
    private boolean btnAgr = false;                                  // 합의 버튼 활성화 여부
    private boolean btnReturn = false;                               // 반려 버튼 활성화 여부
    private boolean btnHold = false;                                 // 보류 버튼 활성화 여부
    /**
     * The before, after, receipt-edit and operation flags follow the same "Y" rule as the
     * commented flags around them.
     */
    private boolean btnBefore = false;
    private boolean btnAfter = false;
    private boolean btnCancel = false;                               // 취소 버튼 활성화 여부
    private boolean btnReceipEdit = false;
    private boolean btnOper = false;
    private String operMemo = null;
    private List<SignApprovalPerson> listSignApprovalPersons = null; // 결재정보

    @JsonProperty("boxDetail")
    public void setContent(String bodyContent) { mBodyContent = bodyContent; }
    public String getContent() { return mBodyContent; }

    @JsonProperty("btnApp")
    public void setApprovalEnable(String enable) {
        // Only "Y" turns the flag on, so "N", lower-case "y", an empty string or null all leave it
        // off.
        this.btnApp = "Y".equals(enable);
    }
    public boolean isApprovalEnable() {
        return btnApp;
    }

    @JsonProperty("btnAgr")
    public void setAgreeEnable(String enable) {
        this.btnAgr = "Y".equals(enable);
    }
    public boolean isAgreeEnable() {
        return btnAgr;
    }

    @JsonProperty("btnReturn")
    public void setReturnEnable(String enable) {
        this.btnReturn = "Y".equals(enable);
    }
    public boolean isReturnEnable() {
        return btnReturn;
    }

    @JsonProperty("btnHold")
    public void setHoldEnable(String enable) {
        this.btnHold = "Y".equals(enable);
    }
    public boolean isHoldEnable() {
        return btnHold;
    }

    @JsonProperty("btnBefore")
    public void setBeforeEnable(String enable) {
        this.btnBefore = "Y".equals(enable);
    }
    public boolean isBeforeEnable() {
        return btnBefore;
    }

    @JsonProperty("btnAfter")
    public void setAfterEnable(String enable) {
        this.btnAfter = "Y".equals(enable);
    }
    public boolean isAfterEnable() {
        return btnAfter;
    }

    @JsonProperty("btnCancel")
    public void setCancelEnable(String enable) {
        this.btnCancel = "Y".equals(enable);
    }
    public boolean isCancelEnable() {
        return btnCancel;
    }

    @JsonProperty("btnReceipEdit")
    public void setReceipEditEnable(String enable) {
        this.btnReceipEdit = "Y".equals(enable);
    }
    public boolean isReceipEditEnable() {
        return btnReceipEdit;
    }

    @JsonProperty("btnOper")
    public void setOperEnable(String enable) {
        this.btnOper = "Y".equals(enable);
    }
    public boolean isOperEnable() {
        return btnOper;
    }

    @JsonProperty("operMemo")
    public void setOperMemo(String operMemo) {
        this.operMemo = operMemo;
    }
    public String getOperMemo() {
        // Returns "" instead of null, so callers can display the memo without a null check.
        return operMemo == null ? "" : operMemo;
    }

    @JsonProperty("LIST")
    public void setApprovalPersons(List<SignApprovalPerson> list) {
        listSignApprovalPersons = list;
    }
    /**
     * Returns null when the response had no "LIST" key, so check for null before iterating.
     */
    public List<SignApprovalPerson> getApprovalPersons() {
        return listSignApprovalPersons;
    }
}
