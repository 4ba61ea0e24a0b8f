package com.alnelix.android.gw.mail.data;

import android.content.Context;

import com.alnelix.android.gw.R;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @see    메일 박스
 */
public class WebMailBoxInfo {
    
    private String    mParentCode   = null;
    private String    mCurBoxCode   = null;
    private String    mCurBoxName   = null;
    private ICONS     mIcon         = null;
    private int       mDepth        = 0;
    private boolean   isSelect      = false;
    private String    mUnreadCount  = null;
    private String    mType         = null;
    
    
    /**
     * @see   메일 박스 아이콘
     */
    public enum ICONS{
        /**
         * getIcon compares box codes with equals and returns the first constant that matches, so
         * every code must stay distinct. ICO_DEPTH and ICO_DEFAULT are also returned directly,
         * whatever their codes.
         */
        ICO_WRITE("99", R.drawable.icon_mail01),
        ICO_RECV("0",   R.drawable.icon_mail02),
        ICO_SEND("1",   R.drawable.icon_mail03),
        ICO_SENT("SENT",R.drawable.icon_mail06),
        ICO_DEL("2",    R.drawable.icon_mail04),
        ICO_SPAM("4",   R.drawable.icon_mail05),
        ICO_TEMP("3",   R.drawable.icon_mail06_none),
        ICO_RESERVATION("5",R.drawable.icon_mail06_none),
        ICO_EXTERNAL("6",R.drawable.icon_mail06_none),
        ICO_DEPTH("-100",R.drawable.line_mail2nd),
        ICO_DEFAULT("-999",R.drawable.icon_mail06),;
        private String mMailBoxCode;
        private int mResId;
        
        /**
         * 아이콘 초기화 한다. 
         * 
         * @param  mailBoxCode 아이콘코드
         * @param  resourceId  아이콘 리소스 ID
         */
        ICONS(String mailBoxCode, int resourceId){
            
            mMailBoxCode = mailBoxCode;
            mResId = resourceId;
        }
        
        /**
         * Get MailBoxCode
         */
        public String getMailBoxCode(){
            return mMailBoxCode;
        }
        
        /**
         * Get ResourceId
         */
        public int getResourceId(){
            return mResId;
        }
        
    }
    
    public WebMailBoxInfo(){
        
    }
    
    /**
     * WebMailBoxInfo의 생성자
     * 
     * @param context
     * @param ParentCode    부모 폴더 코드
     * @param CurBoxCode    현재 폴더 코드
     * @param CurBoxName    현재 폴더 명
     * @param Depth         Folder Depth
     * @param UnreadCount   Unread Mail Count
     */
    public WebMailBoxInfo(Context context, String ParentCode, String CurBoxCode, String CurBoxName, int Depth, String UnreadCount){
        
        mParentCode = ParentCode;
        mCurBoxName = CurBoxName;
        mCurBoxCode = CurBoxCode;
        mDepth      = Depth;
        mUnreadCount= UnreadCount;
        // getIcon reads mDepth, so mDepth must be assigned before this call. Otherwise sub folders
        // would get their code icon instead of ICO_DEPTH.
        mIcon = getIcon(context, mCurBoxCode);
    }
    
    /**
     * @see   리스트의 아이템의 아이콘
     * 
     * 아이템에 해당하는 아이콘을 가져온다.
     * 
     * @param  context
     * @param  strMailBoxCode Recv:0, Send: 1, Sent: SENT, Del: 2, Spam: 4, Temp: 3, Reservation: 5, External: 6, Sub folder: -100, DefaultIcon: -999
     * @return 해당 코드의 아이콘, 하위 폴더는 ICO_DEPTH, 그 외는 ICO_DEFAULT
     */
    private ICONS getIcon(Context context, String strMailBoxCode){

        // Checks run in this order: a null code gives ICO_DEFAULT, then any depth above 0 gives
        // ICO_DEPTH whatever the code, then the code lookup. An unknown code such as "INBOX" falls
        // through to ICO_DEFAULT.
        if(strMailBoxCode == null)
            return ICONS.ICO_DEFAULT;
        else if(mDepth>0){
            return ICONS.ICO_DEPTH;
        }
        ICONS[] mailIcons= ICONS.values();
        for(int i =0; i<mailIcons.length; i++){
            if(mailIcons[i].getMailBoxCode().equals(strMailBoxCode)){
                return mailIcons[i];
            }
        }
        
        return ICONS.ICO_DEFAULT;
    }
    
    /**
     * Folder Name
     */
    public String getMailBoxName() {
        return mCurBoxName;
    }
    
    @JsonProperty("BoxName") public void setMailBoxName(String boxName) {
        mCurBoxName = boxName;
    }
    
    /**
     * Folder Code
     */
    public String getMailBoxCode() {
        return mCurBoxCode;
    }
    
    @JsonProperty("BoxCode") public void setMailBoxCode(String boxCode) {
    	mCurBoxCode = boxCode;
    }
    
    /**
     * Mail Icon Resource ID
     */
    public int getMailIconResId(){
        // mIcon is set only by the parameterised constructor or by loadICON. An instance built
        // with the no-argument constructor and JSON setters must call loadICON first, or this
        // throws NullPointerException.
        return mIcon.getResourceId();
    }
    
    /**
     * Folder Depth
     */
    public int getDepth(){
        return mDepth;
    }
    
    @JsonProperty("Depth") public void setDepth(String dep) {
    	// Integer.parseInt throws NumberFormatException for null or non-numeric text; "2" gives
    	// depth 2.
    	mDepth = Integer.parseInt(dep);
    }
    
    /**
     * Set Focus or not for Mail Folder
     */
    public void setSelect(boolean bSelect){
        isSelect = bSelect;
    }
    
    /**
     * Unread Count ("읽지않은수/전체" 형식의 앞 부분)
     */
    public int getMailUnReadCount(){
        
        String unReadCnt = mUnreadCount;
        int unReadCount = 0;
        
        // Only the "unread/total" form is parsed: "3/20" gives 3. A value with no slash, such as
        // "5" stored by setMailUnReadCount(int), gives 0.
        if ( unReadCnt == null || unReadCnt.length() ==0 ) return 0;
        
        if ( unReadCnt.indexOf("/") > -1 ) {
            String[] arrayStr = unReadCnt.split( "\\/" );
            if ( arrayStr == null ) return 0;
            // A non-numeric part before the slash, for example "/20" or "a/20", throws
            // NumberFormatException.
            return Integer.parseInt( arrayStr[0] );
        }
        
        return unReadCount;
    }
    
    public String getMailUnReadCountText(){
        return mUnreadCount;
    }
    
    public void setMailUnReadCount( int count ){
        mUnreadCount = Integer.toString( count );
    }
    
    @JsonProperty("NewCnt") public void setMailUnReadCount(String unreadcount) {
        mUnreadCount = unreadcount;
    }
    
    /**
     * Get Select Property for Folder
     */
    public boolean isSelect(){
        return isSelect;
    }

    /**
     * Get Parent Folder Name
     */
    public String getParentBoxName(){
    	return mCurBoxName;
    }
    
    /**
     * Get Parent Folder Code
     */
    public String getParentBoxCode(){
    	return mParentCode;
    }
    
    @JsonProperty("ParBoxCode") public void setParentBoxCode(String boxCode) {
    	mParentCode = boxCode;
    }
    
    /**
     * Get Box Type
     */
    public String getBoxType(){
    	return mType;
    }

    @JsonProperty("BoxType") public void setBoxType(String boxType) {
    	mType = boxType;
    }
    
    /**
     * Recomputes the icon from the current box code and depth. Call it after both BoxCode and
     * Depth have been set.
     */
    public void loadICON(Context context){
        mIcon = getIcon(context, getMailBoxCode());
    }
    
    @Override
    public String toString(){
        StringBuilder str = new StringBuilder();
        
        str.append(mCurBoxName).append("[").append(mUnreadCount).append("]\n");
        str.append("코드-").append(mCurBoxCode).append("\n");
        str.append("뎁스-").append(mDepth);
        
        return str.toString();
    }
}
