/*
 * Reads the delete reply's send_id field into a single success flag.
 */
package com.alnelix.android.gw.http.protocol;

import com.ixriren.android.common.util.StringUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 알림보드 답글삭제
 *
 */
public class BoardReplyDelResponse {

    private static final String TAG = StringUtils.getTag(BoardReplyDelResponse.class);
    
    private boolean	bDeleteOk;

    public boolean isSuccess() {
    	return this.bDeleteOk;
    }

    @JsonProperty("send_id")
    public void setSendId(String res) {
        // Only the exact text "1" counts as success; null, "0" or anything else gives false. The
        // flag also stays false if the field never arrives.
        if("1".equals(res)) {
        	bDeleteOk = true;
        } else {
        	bDeleteOk = false;
        }
    }
}
