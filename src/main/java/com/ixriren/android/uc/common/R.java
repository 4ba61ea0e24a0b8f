package com.ixriren.android.uc.common;

public final class R {
    private R() {}
    
    public static final class layout {
        public static final int main = 2131230807;
        
        private layout() {}
    }
    
    public static final class string {
        public static final int app_name = 2131361798;
        public static final int hello = 2131362032;
        
        private string() {}
    }
}
