package com.ixriren.android.common.installer;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * APK 파일의 내용을 분해해서 담버는 Class
 * 
 * <pre>
 * 이 Class에는 대상 APK에 대한 이름, 크기 등을 저장합니다.
 * </pre>
 * 
 */
public class ApkInfo {

    /**
     * 대상 APK 파일
     */
    public File file;

    /**
     * 대상 APK의 이름
     */
    public CharSequence label;

    /**
     * 대상 APK의 대표 아이콘
     */
    public Drawable icon;

    /**
     * 대상 APK의 파일 크기
     */
    public long size;

    /**
     * 대상 APK의 파일 크기 문자열 - KB, MB 단위로 변환됨
     */
    public String sizeString;

    /**
     * 대상 APK 버전
     */
    public String version;

    /**
     * APK 설치 여부를 판단하는 변수
     * 
     * <pre>
     * 설치 가능 - 1
     * 이미 설치되어 있음 - 2
     * 기존 버전보다 낮은 버전의 Apk 임 - 3
     * 조회에 실패 함 - 0
     * </pre>
     */
    public int installed;

    /**
     * 다중 설치를 허용할 때 사용가능한 값 
     */
    public boolean checked;
}
