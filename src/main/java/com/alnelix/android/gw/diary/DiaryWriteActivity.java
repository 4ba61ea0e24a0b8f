/*
 * Builds a form for creating or editing one diary entry and sends it to the server. onCreate
 * either takes a DiaryInfoSet from the launching intent or makes a new one for the logged-in user,
 * starting at the next ten-minute mark. It then attaches listeners that write each choice straight
 * into the shared mSendInfoSet, and calls initView to push that set's values into the widgets.
 * Participants and departments picked in the organization screen come back through
 * onActivityResult into two maps. goConfirm turns those maps into id lists, checks the title and
 * time range, and sends a DiarySendRequest; a reply with action "P093" closes the screen.
 */
package com.alnelix.android.gw.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.GroupLinearLayout;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.COptionWheelView;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryInfoSet;
import com.alnelix.android.gw.diary.data.DiaryRepeatType;
import com.alnelix.android.gw.diary.data.DiaryRequestType;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.LoginResponse;
import com.alnelix.android.gw.http.protocol.diary.DiarySendRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.organize.OrganizationMainActivity;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 일정 정보 등록 Activity
 */
public class DiaryWriteActivity extends CommonActivity {

    /** 등록, 수정, 조회용. 정보 */
    public static final String EXTRA_DIARYINFO_SET = "extra_info_set";
    /**
     * Weekday labels in Monday-to-Sunday order. onDateButtonClick maps Calendar.DAY_OF_WEEK into
     * this order with (day + 5) % 7, so Monday (2) lands on index 0 and Sunday (1) lands on index
     * 6.
     */
    private static final String[] STR_WEEKS = { "월요일", "화요일", "수요일", "목요일",
            "금요일", "토요일", "일요일" };
    /**
     * Runs parallel to STR_WEEKS, so both arrays must keep the same order. Each code is that day's
     * Calendar.DAY_OF_WEEK number in two digits: index 0 (Monday) is "02", index 5 (Saturday) is
     * "07" and index 6 (Sunday) is "01".
     */
    private static final String[] STR_WEEKCODES = { "02", "03", "04", "05",
            "06", "07", "01" };

    /**
     * Created by the first showErrorDialog call and reused after that, so this screen never holds
     * more than one error dialog.
     */
    private DialogMessageConfirm errorDialog = null;
    /**
     * Becomes true on the first onStart and is never set back to false.
     */
    private boolean bCreated = false;
    /**
     * The one model that every listener writes into and that goConfirm sends. It comes from the
     * intent extra, or it is built with defaults in onCreate.
     */
    private DiaryInfoSet mSendInfoSet = null;
    /**
     * Departments chosen for sharing, keyed by OrganizationMainActivity.getSelectPersonMapKey so
     * that equal keys replace each other. goConfirm reads the deptId of each value.
     */
    public HashMap<String, NotePerson> mHmSharePart = null;
    /**
     * Participants chosen in the organization picker, keyed the same way as mHmSharePart.
     * goConfirm turns each value into a "userId|deptId" string.
     */
    public HashMap<String, NotePerson> mHmSharePerson = null;
    @SuppressWarnings("unused")
    private ArrayList<String> attachFileDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWContent(R.layout.activity_diary_write);
        super.setGWTitleButton(R.id.btn_title_left_cancle,
                R.id.btn_title_right_confirm);
        super.setGWTitle(R.string.diary_write);

        // When isValidationBasicData returns true, onCreate stops here. At that point the maps,
        // the info set and every listener are still unset, and the rest of the class assumes this
        // return did not happen.
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }

        mHmSharePart = new HashMap<String, NotePerson>();
        mHmSharePerson = new HashMap<String, NotePerson>();
        attachFileDatas = new ArrayList<String>();

        /*
         * Receive a parameter.
         */
        Intent aIntent = getIntent();
        // An intent carrying the extra means an existing entry is being edited or viewed. Its
        // values fill the form later through initView.
        if (aIntent != null && aIntent.hasExtra(EXTRA_DIARYINFO_SET)) {
            mSendInfoSet = aIntent.getParcelableExtra(EXTRA_DIARYINFO_SET);
        }
        // If no entry was passed, or the extra held null, a new set is made for the logged-in
        // user. It gets a one-hour slot starting at the rounded current time.
        if (mSendInfoSet == null) {
            mSendInfoSet = new DiaryInfoSet();
            LoginResponse loginResponce = GroupwareApp.getLoginResponse();
            mSendInfoSet.setUserName(loginResponce.getMemberName());
            mSendInfoSet.setUserId(loginResponce.getUserId());

            // 현재 시간을 계산. 그 시간으로 출발시간을 잡음. 종료일은 +1시간
            Calendar current = Calendar.getInstance();
            // The minute is rounded up to the next ten by getTenIntervalMinute, so 10:23 becomes
            // 10:30. Seconds stay as they are, but only the hour and minute are stored.
            current.set(Calendar.MINUTE,
                    getTenIntervalMinute(current.get(Calendar.MINUTE)));
            // The end is cloned so it can move forward without changing the start. Adding an hour
            // also rolls the date: a 23:30 start ends at 00:30 the next day, and dateFormat picks
            // up that date for the end.
            Calendar end = (Calendar) current.clone();
            end.add(Calendar.HOUR_OF_DAY, 1);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // "kk" is the 1 to 24 hour field, so a midnight time is written as "24" instead of
            // "00". initView, getCalendar and goConfirm parse with the same "kk" pattern, so the
            // stored text reads back the same way.
            SimpleDateFormat hourFormat = new SimpleDateFormat("kk");
            SimpleDateFormat minFormat = new SimpleDateFormat("mm");
            // Date, hour and minute are stored as separate strings. getDiaryStartDateAndTime is
            // later parsed with "yyyyMMdd kk:mm", so the set must return them joined in that
            // shape.
            mSendInfoSet.setDiaryStartDate(dateFormat.format(current.getTime()));
            mSendInfoSet.setDiaryStartHour(hourFormat.format(current.getTime()));
            mSendInfoSet.setDiaryStartMin(minFormat.format(current.getTime()));
            mSendInfoSet.setDiaryEndDate(dateFormat.format(end.getTime()));
            mSendInfoSet.setDiaryEndHour(hourFormat.format(end.getTime()));
            mSendInfoSet.setDiaryEndMin(minFormat.format(end.getTime()));
        }

        /*
         * Init listener
         */

        // 일정 유형 변경 리스너
        GroupLinearLayout typeGroup = (GroupLinearLayout) findViewById(R.id.group_dairy_type);
        // Each of the three type buttons maps to one DiaryRequestType. The type is stored first
        // and then decides which participant and department sections are visible.
        typeGroup
                .setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
                    @Override
                    public void onCheckByGroup(ViewGroup group, View checkView) {
                        // A view id outside the three cases leaves the type null.
                        // setupUIForDiaryType then changes no visibility but still recolors the
                        // visible rows.
                        DiaryRequestType diaryRequestType = null;
                        switch (checkView.getId()) {
                        case R.id.btn_type_public:
                            diaryRequestType = DiaryRequestType.PUBLIC;
                            break;
                        case R.id.btn_type_part:
                            diaryRequestType = DiaryRequestType.PART;
                            break;
                        case R.id.btn_type_person:
                            diaryRequestType = DiaryRequestType.PRIVATE;
                            break;
                        }

                        mSendInfoSet.setDiaryRequestType(diaryRequestType);
                        setupUIForDiaryType(diaryRequestType);
                    }
                });

        // 일정구분 변경 리스너

        final TextView gubunEtcEditText = (TextView) findViewById(R.id.et_gubun_etc_value);
        // Focus handling on the ETC text field.
        gubunEtcEditText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus copies the ETC text into mSendInfoSet, but only while
                        // ETC is the chosen gubun. goConfirm copies it again before sending.
                        if (!hasFocus
                                && DiaryGubun.ETC.equals(mSendInfoSet
                                        .getDiaryGubun())) {
                            mSendInfoSet.setDiaryGubunText(gubunEtcEditText
                                    .getText().toString());
                        }
                    }
                });

        // One listener is shared by the outer gubun group and the inner static group, so a tap in
        // either group reaches the same switch.
        GroupLinearLayout.OnCheckGroupListener diaryGubunCheckListener = new GroupLinearLayout.OnCheckGroupListener() {
            @Override
            public void onCheckByGroup(ViewGroup group, View checkView) {
                DiaryGubun diaryGubun = null;
                TextView gubunEtcValue = (TextView) findViewById(R.id.et_gubun_etc_value);
                View gubunEtc = findViewById(R.id.btn_gubun_etc);
                GroupLinearLayout staticGroup = (GroupLinearLayout) findViewById(R.id.group_dairy_gubun_static);

                // The ETC text field is disabled on every tap and enabled again only in the ETC
                // case, so it can be edited only while ETC is the chosen gubun.
                gubunEtcValue.setEnabled(false);

                // Each fixed choice also clears the ETC marker's selected state. A view id not
                // handled by the switch stores a null gubun.
                switch (checkView.getId()) {
                case R.id.btn_gubun_event:
                    gubunEtc.setSelected(false);
                    diaryGubun = DiaryGubun.EVENT;
                    break;
                case R.id.btn_gubun_meeting:
                    gubunEtc.setSelected(false);
                    diaryGubun = DiaryGubun.MEETING;
                    break;
                case R.id.btn_gubun_edu:
                    gubunEtc.setSelected(false);
                    diaryGubun = DiaryGubun.EDUCATION;
                    break;
                case R.id.layout_gubun_etc:
                    gubunEtc.setSelected(true);
                    gubunEtcValue.setEnabled(true);

                    /*
                     * 기타를 체크하는 경우 나머지는 IsSelected = false
                     */
                    List<View> nList = staticGroup.getCheckViews();
                    // When ETC is picked, the static group's other views are deselected by hand.
                    // The ETC layout is skipped by its id so its own selected state stays on.
                    for (View aView : nList) {
                        if (R.id.layout_gubun_etc == aView.getId()) {
                            continue;
                        }
                        aView.setSelected(false);
                    }
                    diaryGubun = DiaryGubun.ETC;
                    break;
                }
                // The result is written after the switch, so the model always matches the last
                // tapped view, null included.
                mSendInfoSet.setDiaryGubun(diaryGubun);
            }
        };

        GroupLinearLayout diaryGubunGroup = (GroupLinearLayout) findViewById(R.id.group_dairy_gubun);
        GroupLinearLayout staticGroup = (GroupLinearLayout) diaryGubunGroup
                .findViewById(R.id.group_dairy_gubun_static);
        // Both groups must carry the same listener, or taps in one group would not update
        // mSendInfoSet.
        diaryGubunGroup.setOnGroupListener(diaryGubunCheckListener);
        staticGroup.setOnGroupListener(diaryGubunCheckListener);

        // 조직도 클릭. Button. 일정은 이것만 쓴다.

        findViewById(R.id.btn_select_person).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the organization picker for participants. The current picks are
                        // passed as "receiver_note" so the picker starts with them already chosen.
                        Intent intent = IntentBuilder
                                .gotoAction(
                                        true,
                                        "com.alnelix.android.gw.action.ORGANIZATION_SELECT_SIGN");
                        if (mHmSharePerson != null
                                && mHmSharePerson.size() > 0) {
                            ArrayList<NotePerson> tmpList = new ArrayList<NotePerson>();
                            tmpList.addAll(mHmSharePerson.values());
                            intent.putParcelableArrayListExtra(
                                    "receiver_note", tmpList);
                        }
                        intent.setType("alnelix/groupware");
                        // The request code is the id of the participant text view.
                        // onActivityResult matches that code and replaces mHmSharePerson with the
                        // returned list.
                        startActivityForResult(intent, R.id.tv_diary_person);
                    }
                });

        // 개인일정 공개와 선택 리스너
        RadioGroup publicGroup = (RadioGroup) findViewById(R.id.group_dairy_public);
        // Switches between the entry being open to all and open only to selected departments.
        publicGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View selectLayout = findViewById(R.id.public_sele_input_layout);
                selectLayout.setVisibility(View.GONE);
                // Every change hides the department picker row and clears the department id list
                // inside mSendInfoSet. goConfirm rebuilds that list from mHmSharePart before
                // sending.
                mSendInfoSet.clearJoinPartIdList();

                switch (checkedId) {
                case R.id.btn_public_all:
                    // "All" marks the entry as open. "Select" shows the department picker row and
                    // marks the entry as not open.
                    mSendInfoSet.setIsOpen(true);
                    break;
                case R.id.btn_public_sel:
                    selectLayout.setVisibility(View.VISIBLE);
                    mSendInfoSet.setIsOpen(false);
                    break;
                }
            }
        });

        // 개인 일정 선택 부서 클릭
        findViewById(R.id.btn_select_public_part).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = IntentBuilder
                                .gotoAction(
                                        true,
                                        "com.alnelix.android.gw.action.ORGANIZATION_SELECT_NOTICE");
                        // This reads mHmSharePart without a null check, so it relies on onCreate
                        // having created the map before any click can arrive.
                        if (mHmSharePart.size() > 0) {
                            ArrayList<NotePerson> tmpList = new ArrayList<NotePerson>();
                            tmpList.addAll(mHmSharePart.values());
                            intent.putParcelableArrayListExtra(
                                    "receiver_note", tmpList);
                        }
                        intent.setType("alnelix/groupware");
                        // The department text view's id is the request code. onActivityResult uses
                        // it to replace mHmSharePart with the picker's result.
                        startActivityForResult(intent, R.id.tv_diary_public_part);
                    }
                });

        // 일정 반복 리스너
        RadioGroup repeatGroup = (RadioGroup) findViewById(R.id.group_dairy_repeat);
        // Turns repeating on or off and keeps the repeat type buttons in step with that choice.
        repeatGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                        case R.id.btn_repeat_ok:
                            // Turning repeat on enables the type buttons and selects the daily
                            // type by its tag "1" as the default.
                            setDiaryRepeatGroupEnable(true);
                            mSendInfoSet.setIsRepeat(true);
                            // 기본값으로 1(매일)을 넣는다.
                            ((GroupLinearLayout) findViewById(R.id.diary_repeat_type))
                                    .setCheckViewWithTag("1");
                            break;
                        case R.id.btn_repeat_no:
                            // Turning repeat off disables and deselects the type buttons and hides
                            // every repeat detail layout, including the end-date row. The repeat
                            // type and info already stored in mSendInfoSet are left as they are.
                            setDiaryRepeatGroupEnable(false);
                            mSendInfoSet.setIsRepeat(false);
                            closeAllDiaryRepeatLayout();
                            break;
                        }
                    }
                });
        // The type buttons start out disabled. They are enabled again only when btn_repeat_ok gets
        // checked, either by the user or by initView.
        setDiaryRepeatGroupEnable(false);

        // 반복유형 변경 리스너
        ((GroupLinearLayout) findViewById(R.id.diary_repeat_type))
                .setOnGroupListener(new GroupLinearLayout.OnCheckGroupListener() {
                    // Tags "1" to "4" map to day, week, month and year. Each tap first hides all
                    // detail layouts, then shows the one for the chosen tag.
                    @Override
                    public void onCheckByGroup(ViewGroup group, View checkView) {
                        closeAllDiaryRepeatLayout();

                        if ("1".equals(checkView.getTag())) {
                            findViewById(R.id.layout_repeat_day).setVisibility(
                                    View.VISIBLE);
                            // The daily type defaults to "every day" by checking that radio
                            // button. Its listener then writes EVERYDAY into the repeat type that
                            // was just stored.
                            mSendInfoSet.setRepeatType(DiaryRepeatType.DAY);

                            RadioGroup repeatTermGroup = (RadioGroup) findViewById(R.id.layout_repeat_day);
                            repeatTermGroup.check(R.id.btn_repeat_every_day);

                        } else if ("2".equals(checkView.getTag())) {
                            findViewById(R.id.layout_repeat_week)
                                    .setVisibility(View.VISIBLE);
                            // The weekly type has no default. Its weekday is set only when the
                            // user picks one through onDateButtonClick.
                            mSendInfoSet.setRepeatType(DiaryRepeatType.WEEK);
                        } else if ("3".equals(checkView.getTag())) {
                            findViewById(R.id.layout_repeat_month)
                                    .setVisibility(View.VISIBLE);
                            // The monthly type defaults to the day-in-month option. Checking that
                            // option makes its listener clear both monthly texts and enable the
                            // day field.
                            mSendInfoSet.setRepeatType(DiaryRepeatType.MON);

                            RadioGroup monthGroup = (RadioGroup) findViewById(R.id.group_dairy_repeat_month);
                            monthGroup.check(R.id.btn_repeat_month_day);
                        } else if ("4".equals(checkView.getTag())) {
                            findViewById(R.id.layout_repeat_year).setVisibility(
                                    View.VISIBLE);
                            mSendInfoSet.setRepeatType(DiaryRepeatType.YEAR);
                        }
                        // The end-date row is shown for every tag, including a tag outside "1" to
                        // "4", which shows no detail layout.
                        findViewById(R.id.layout_repeat_enddate)
                                .setVisibility(View.VISIBLE);
                    }
                });

        // 매일 - 매일, 월요일~금요일 클릭 부분 리스너
        RadioGroup repeatTermGroup = (RadioGroup) findViewById(R.id.layout_repeat_day);
        // Writes the chosen RepeatTerm into the current repeat type. getRepeatType must already be
        // non-null, which the daily branch above ensures before it checks the radio.
        repeatTermGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                        case R.id.btn_repeat_every_day:
                            mSendInfoSet.getRepeatType().setRepeatInfo(
                                    DiaryRepeatType.RepeatTerm.EVERYDAY);
                            break;
                        case R.id.btn_repeat_on_week:
                            mSendInfoSet.getRepeatType().setRepeatInfo(
                                    DiaryRepeatType.RepeatTerm.BETWEEN_MON_AND_FRI);
                            break;
                        }
                    }
                });

        // 매월 - 매월 날짜, 해당 주 클릭 부분 클릭 리스너 - 활성화 처리
        RadioGroup repeatMonthGroup = (RadioGroup) findViewById(R.id.group_dairy_repeat_month);
        // Decides which monthly field is editable: the day-in-month text or the weekday text.
        repeatMonthGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        TextView repeatMonthDayText = (TextView) findViewById(R.id.tv_diary_repeat_month_day);
                        TextView repeatDayOfWeekText = (TextView) findViewById(R.id.tv_diary_repeat_day_of_week);
                        // Both texts are emptied on each switch. Values that earlier picks wrote
                        // into the repeat type are not cleared here.
                        repeatMonthDayText.setText("");
                        repeatDayOfWeekText.setText("");

                        switch (checkedId) {
                        case R.id.btn_repeat_month_day:
                            repeatMonthDayText.setEnabled(true);
                            repeatDayOfWeekText.setEnabled(false);
                            break;
                        case R.id.btn_repeat_month_week:
                            repeatMonthDayText.setEnabled(false);
                            repeatDayOfWeekText.setEnabled(true);
                            break;
                        }
                    }
                });

        // 반복 종료일 체크박스 리스너 - 활성화 처리
        CheckBox termCheckBox = (CheckBox) findViewById(R.id.btn_check_repeat_end);
        // Turns the repeat end-date field on or off.
        termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                TextView termText = (TextView) findViewById(R.id.tv_diary_repeat_end_day);
                // The field is emptied on every change, so a later caller that wants to show a
                // date must set the text after changing the box.
                termText.setText("");
                if (isChecked) {
                    termText.setEnabled(true);
                } else {
                    termText.setEnabled(false);
                    // Unchecking the box drops any stored end date. Checking it only enables the
                    // field; the date itself is stored when the field is tapped and handled in
                    // onDateButtonClick.
                    mSendInfoSet.setRepeatEndDate(null);
                }
            }

        });

        // 첨부파일 파일 선택 클릭
        findViewById(R.id.btn_select_attach_file).setOnClickListener(null);

        // Runs after every listener is attached, so the radio and group checks it makes reach
        // those listeners and the model matches what is on screen.
        initView();
    }

    /**
     * Rounds a minute up to a multiple of ten and keeps the result between 10 and 50. For example,
     * 0 gives 10, 23 gives 30, 40 stays 40, and 57 becomes 60 and is then capped to 50.
     */
    private int getTenIntervalMinute(int minute) {
        if (minute == 0) {
            return minute + 10;
        }
        int mod = minute % 10;
        if (mod > 0) {
            minute = minute - mod + 10;
        }
        return 50 < minute ? 50 : minute;
    }

    /**
     * View지정.
     */
    private void initView() {
        // 일정 유형
        GroupLinearLayout typeLayout = (GroupLinearLayout) findViewById(R.id.group_dairy_type);
        // Selects the type button matching the stored type. A null type selects no button.
        if (DiaryRequestType.PUBLIC.equals(mSendInfoSet.getDiaryRequestType())) {
            typeLayout.setCheckViewById(R.id.btn_type_public);
        } else if (DiaryRequestType.PART.equals(mSendInfoSet
                .getDiaryRequestType())) {
            typeLayout.setCheckViewById(R.id.btn_type_part);
        } else if (DiaryRequestType.PRIVATE.equals(mSendInfoSet
                .getDiaryRequestType())) {
            typeLayout.setCheckViewById(R.id.btn_type_person);
        }
        // UI 활성화 여부
        setupUIForDiaryType(mSendInfoSet.getDiaryRequestType());

        // 일정 구분
        GroupLinearLayout gubunLayout = (GroupLinearLayout) findViewById(R.id.group_dairy_gubun);
        GroupLinearLayout staticLayout = (GroupLinearLayout) gubunLayout
                .findViewById(R.id.group_dairy_gubun_static);
        // Marks the stored gubun as selected. The ETC case also puts the saved free text back into
        // its field.
        if (DiaryGubun.EDUCATION.equals(mSendInfoSet.getDiaryGubun())) {
            staticLayout.findViewById(R.id.btn_gubun_edu).setSelected(true);
        } else if (DiaryGubun.EVENT.equals(mSendInfoSet.getDiaryGubun())) {
            staticLayout.findViewById(R.id.btn_gubun_event).setSelected(true);
        } else if (DiaryGubun.MEETING.equals(mSendInfoSet.getDiaryGubun())) {
            staticLayout.findViewById(R.id.btn_gubun_meeting).setSelected(true);
        } else if (DiaryGubun.ETC.equals(mSendInfoSet.getDiaryGubun())) {
            gubunLayout.findViewById(R.id.layout_gubun_etc).setSelected(true);
            ((TextView) findViewById(R.id.et_gubun_etc_value))
                    .setText(mSendInfoSet.getGubunText());
        }

        // 제목
        EditText subjectText = (EditText) findViewById(R.id.et_diary_subject);
        // A null title leaves the field as the layout defines it. The same rule applies to place
        // and content below.
        if (mSendInfoSet.getTitle() != null) {
            subjectText.setText(mSendInfoSet.getTitle());
        }

        // 중요표시
        CheckBox markCheckBox = (CheckBox) findViewById(R.id.btn_mark);
        markCheckBox.setChecked(mSendInfoSet.isKey());

        // 장소
        EditText areaText = (EditText) findViewById(R.id.et_diary_area);
        if (mSendInfoSet.getDiaryPlace() != null) {
            areaText.setText(mSendInfoSet.getDiaryPlace());
        }

        // 참여자
        List<String> joiner = mSendInfoSet.getJoinIdList();
        // Stored joiner ids are resolved to employees through OrganizationUtils. They are then
        // placed in mHmSharePerson and shown as a comma-separated list.
        if (joiner != null && joiner.size() > 0) {
            List<EmployeeInfo> infoList = OrganizationUtils
                    .getSearchEmployeeList(this, joiner);
            ArrayList<NotePerson> personList = new ArrayList<NotePerson>();
            for (EmployeeInfo info : infoList) {
                personList.add(new NotePerson(info));
            }
            registSharePersons(false, personList);
        }

        // 일정 알림
        CheckBox noteCheckBox = (CheckBox) findViewById(R.id.btn_check_note);
        // The note and mail alert boxes mirror the stored flags directly.
        noteCheckBox.setChecked(mSendInfoSet.getAllimNoteYn());

        CheckBox mailCheckBox = (CheckBox) findViewById(R.id.btn_check_mail);
        mailCheckBox.setChecked(mSendInfoSet.getAllimMailYn());

        // 등록자
        TextView registerText = (TextView) findViewById(R.id.tv_diary_register);
        if (mSendInfoSet.getUserName() != null) {
            registerText.setText(mSendInfoSet.getUserName());
        }
        // Stored start and end strings in "yyyyMMdd kk:mm" are shown as "yyyy-MM-dd kk:mm". If the
        // start fails to parse, the error is logged and the end is not displayed either.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd kk:mm");
        try {
            // 시작일
            if (mSendInfoSet.getDiaryStartDateAndTime() != null) {
                Date date = sdf.parse(mSendInfoSet.getDiaryStartDateAndTime());
                TextView sDateText = (TextView) findViewById(R.id.tv_diary_start_datetime);
                SimpleDateFormat strSdf = new SimpleDateFormat(
                        "yyyy-MM-dd kk:mm");
                sDateText.setText(strSdf.format(date));
            }
            // 종료일
            if (mSendInfoSet.getDiaryEndDateAndTime() != null) {
                Date date = sdf.parse(mSendInfoSet.getDiaryEndDateAndTime());
                TextView eDateText = (TextView) findViewById(R.id.tv_diary_end_datetime);
                SimpleDateFormat strSdf = new SimpleDateFormat(
                        "yyyy-MM-dd kk:mm");
                eDateText.setText(strSdf.format(date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 종일 일정
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.group_dairy_alway);
        // The all-day radio takes its state from isAllDay. goConfirm reads it back by comparing
        // with btn_yes.
        int resId = mSendInfoSet.isAllDay() ? R.id.btn_yes : R.id.btn_no;
        radioGroup.check(resId);

        // 일정 내용
        EditText contentText = (EditText) findViewById(R.id.et_diary_content);
        if (mSendInfoSet.getContent() != null) {
            contentText.setText(mSendInfoSet.getContent());
        }

        // 추가 부서
        List<String> part = mSendInfoSet.getJoinPartIdList();
        // Each stored department id is resolved with getDepartmentInfo and wrapped as a NotePerson
        // built from name and ids. The lookup must return a value for every id.
        if (part != null && part.size() > 0) {
            ArrayList<NotePerson> sharepart = new ArrayList<NotePerson>();
            PartInfo nInfo = null;
            for (String id : part) {
                nInfo = OrganizationUtils.getDepartmentInfo(this, id);
                sharepart.add(new NotePerson(nInfo.getPname(), nInfo.getCid(),
                        nInfo.getPid()));
            }
            registSharePersons(true, sharepart);
        }

        // 반복 일정
        RadioGroup group = (RadioGroup) findViewById(R.id.group_dairy_repeat);
        // Checking this group runs its listener if the choice changes. That can enable the type
        // buttons and reset the type to daily.
        resId = mSendInfoSet.isRepeat() ? R.id.btn_repeat_ok
                : R.id.btn_repeat_no;
        // The stored type is captured before the check so that a reset by the listener cannot lose
        // it. It is written back after the tag is selected.
        DiaryRepeatType storedRepeatType = mSendInfoSet.getRepeatType();
        group.check(resId);
        if (mSendInfoSet.isRepeat() && storedRepeatType != null) {
            // Maps the stored type back to its button tag: WEEK to "2", MON to "3", YEAR to "4",
            // and anything else, DAY included, to "1".
            String tag = DiaryRepeatType.WEEK.equals(storedRepeatType) ? "2"
                    : DiaryRepeatType.MON.equals(storedRepeatType) ? "3"
                    : DiaryRepeatType.YEAR.equals(storedRepeatType) ? "4" : "1";
            ((GroupLinearLayout) findViewById(R.id.diary_repeat_type))
                    .setCheckViewWithTag(tag);
            mSendInfoSet.setRepeatType(storedRepeatType);
        }

        // 반복 구분
        if (mSendInfoSet.isRepeat()) {
            if (mSendInfoSet.getRepeatType() != null) {
                // The daily sub-option is matched by comparing the stored repeat info with the
                // names of the RepeatTerm constants.
                if (DiaryRepeatType.DAY.equals(mSendInfoSet.getRepeatType())) {
                    RadioGroup btnGroup = (RadioGroup) findViewById(R.id.layout_repeat_day);
                    if (DiaryRepeatType.RepeatTerm.EVERYDAY.toString().equals(
                            mSendInfoSet.getRepeatType().getRepeatInfo())) {
                        btnGroup.check(R.id.btn_repeat_every_day);
                    } else if (DiaryRepeatType.RepeatTerm.BETWEEN_MON_AND_FRI
                            .toString()
                            .equals(mSendInfoSet.getRepeatType().getRepeatInfo())) {
                        btnGroup.check(R.id.btn_repeat_on_week);
                    }
                } else if (DiaryRepeatType.WEEK.equals(mSendInfoSet
                        .getRepeatType())) {
                    TextView repeatButton = (TextView) findViewById(R.id.btn_select_repeat_day_of_week);
                    // Weekly repeat info is shown on the weekday button as it is stored.
                    if (mSendInfoSet.getRepeatType().getRepeatInfo() != null) {
                        repeatButton.setText(mSendInfoSet.getRepeatType()
                                .getRepeatInfo());
                    }
                } else if (DiaryRepeatType.MON.equals(mSendInfoSet
                        .getRepeatType())) {
                    RadioGroup btnGroup = (RadioGroup) findViewById(R.id.group_dairy_repeat_month);
                    TextView day = (TextView) findViewById(R.id.tv_diary_repeat_month_day);
                    TextView week = (TextView) findViewById(R.id.tv_diary_repeat_day_of_week);
                    String dayText = mSendInfoSet.getRepeatType().getRepeatInfo();
                    String weekText = mSendInfoSet.getRepeatType()
                            .getRepeatInfo2();

                    // For a monthly repeat, a non-empty day text takes priority. The weekday text
                    // is used only when the day text is empty.
                    if (dayText != null && dayText.length() > 0) {
                        btnGroup.check(R.id.btn_repeat_month_day);
                        day.setText(dayText);
                    } else if (weekText != null && weekText.length() > 0) {
                        btnGroup.check(R.id.btn_repeat_month_week);
                        week.setText(weekText);
                    }
                } else if (DiaryRepeatType.YEAR.equals(mSendInfoSet
                        .getRepeatType())) {
                    TextView date = (TextView) findViewById(R.id.tv_diary_repeat_year);
                    String mon = mSendInfoSet.getRepeatType().getRepeatInfo();
                    String day = mSendInfoSet.getRepeatType().getRepeatInfo2();

                    if (mon != null && day != null && mon.length() > 0
                            && day.length() > 0) {
                        // Each part is padded to width 2 with spaces. For example, mon "3" and day
                        // "7" are shown as " 3- 7".
                        date.setText(String.format("%2s-%2s", mon, day));
                    }
                }
            }

            String endDateText = mSendInfoSet.getRepeatEndDate();
            CheckBox endCheckBox = (CheckBox) findViewById(R.id.btn_check_repeat_end);
            TextView endDate = (TextView) findViewById(R.id.tv_diary_repeat_end_day);
            // The box and field are reset first so that state left from an earlier call does not
            // remain.
            endCheckBox.setChecked(false);
            endDate.setText("");
            if (endDateText != null && endDateText.length() > 0) {
                // Checking the box runs its listener, which empties the field. The formatted date
                // is therefore set only after this call.
                endCheckBox.setChecked(true);
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat(
                            "yyyyMMdd");
                    // A stored "yyyyMMdd" end date is shown as "yyyy-MM-dd". If parsing fails, the
                    // raw stored text is shown instead.
                    Date date = inputFormat.parse(endDateText);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    endDate.setText(outputFormat.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                    endDate.setText(endDateText);
                }
            }
        }
    }

    /**
     * Disabling both deselects and disables every type button. Enabling only re-enables them, so
     * no type appears selected until one is chosen.
     */
    private void setDiaryRepeatGroupEnable(boolean enable) {
        GroupLinearLayout group = (GroupLinearLayout) findViewById(R.id.diary_repeat_type);
        View checkedView = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            checkedView = group.getChildAt(i);
            if (checkedView != null) {
                if (!enable) {
                    checkedView.setSelected(enable);
                    checkedView.setEnabled(enable);
                } else {
                    checkedView.setEnabled(true);
                }
            }
        }
    }

    /**
     * 일정 유형에 따른 UI 활성화 여부 처리
     * 
     * @param requestType
     */
    private void setupUIForDiaryType(DiaryRequestType requestType) {
        // PUBLIC shows participants only, PART shows participants and departments, and PRIVATE
        // hides both sections.
        View joinerLayout = findViewById(R.id.joiner_setting_layout);
        View partLayout = findViewById(R.id.sharepart_setting_layout);

        if (DiaryRequestType.PUBLIC.equals(requestType)) {
            joinerLayout.setVisibility(View.VISIBLE);
            partLayout.setVisibility(View.GONE);
        } else if (DiaryRequestType.PART.equals(requestType)) {
            joinerLayout.setVisibility(View.VISIBLE);
            partLayout.setVisibility(View.VISIBLE);
        } else if (DiaryRequestType.PRIVATE.equals(requestType)) {
            joinerLayout.setVisibility(View.GONE);
            partLayout.setVisibility(View.GONE);
        }

        // 보이는 항목만 번갈아 배경색을 지정
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.diary_content_layout);
        View layout = null;
        TextView title = null;
        int viewCount = 0;
        // Rows tagged "L0" to "L11" are counted only when visible. Every second visible row gets
        // the grey background with a white title, and the others get a transparent background with
        // a black title. For example, with L0 and L1 visible, L2 gone and L3 visible, L0 is clear,
        // L1 is grey and L3 is clear.
        for (int i = 0; i < 12; i++) {
            layout = contentLayout.findViewWithTag("L"
                    + Integer.toString(i));
            // Every tag from "L0" to "L11" must exist in the content layout, and every visible row
            // must contain a "TITLE" view. Otherwise the lookup returns null and this call fails.
            if (layout.getVisibility() == View.VISIBLE) {
                title = (TextView) layout.findViewWithTag("TITLE");

                viewCount++;

                if (viewCount % 2 == 0) {
                    layout.setBackgroundColor(0x88BFBFBF);
                    title.setTextColor(getResources().getColor(R.color.white));
                } else {
                    layout.setBackgroundColor(getResources().getColor(
                            R.color.transparent));
                    title.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    /**
     * 주간, 월간, 연간 등의 모든 레이아웃을 GONE 상태로 초기화
     */
    private void closeAllDiaryRepeatLayout() {
        // Used when repeat is turned off and before a new type is shown, so that no more than one
        // detail layout is ever visible.
        findViewById(R.id.layout_repeat_day).setVisibility(View.GONE);
        findViewById(R.id.layout_repeat_week).setVisibility(View.GONE);
        findViewById(R.id.layout_repeat_month).setVisibility(View.GONE);
        findViewById(R.id.layout_repeat_year).setVisibility(View.GONE);
        findViewById(R.id.layout_repeat_enddate).setVisibility(View.GONE);
    }

    /**
     * 날짜 시간 설정시 선택 클릭
     * 
     * @param v
     */
    public void onDateButtonClick(View v) {
        // Each case opens a wheel of a given type and, on confirm, writes both the shown text and
        // the matching field of mSendInfoSet.
        switch (v.getId()) {
        case R.id.btn_select_start_datetime:
            // The stored start is parsed and its minute is rounded to a ten-minute step before it
            // seeds the wheel. A missing or unreadable value passes null instead.
            Calendar start = getCalendar(mSendInfoSet.getDiaryStartDateAndTime());
            if (start != null) {
                start.set(Calendar.MINUTE,
                        getTenIntervalMinute(start.get(Calendar.MINUTE)));
            }
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_01, start,
                    new COptionWheelView.OnConfirmListener() {
                        @Override
                        public void setResult(Calendar calendar) {
                            TextView startDateText = (TextView) findViewById(R.id.tv_diary_start_datetime);
                            startDateText.setText(new SimpleDateFormat(
                                    "yyyy-MM-dd kk:mm").format(calendar
                                    .getTime()));
                            // The date, hour and minute are stored separately, in the same formats
                            // onCreate uses for its defaults.
                            mSendInfoSet.setDiaryStartDate(new SimpleDateFormat(
                                    "yyyyMMdd").format(calendar.getTime()));
                            mSendInfoSet.setDiaryStartHour(new SimpleDateFormat(
                                    "kk").format(calendar.getTime()));
                            mSendInfoSet.setDiaryStartMin(new SimpleDateFormat(
                                    "mm").format(calendar.getTime()));
                        }
                    });
            break;

        case R.id.btn_select_end_datetime:
            // The end time is handled the same way as the start time but writes the end fields.
            Calendar end = getCalendar(mSendInfoSet.getDiaryEndDateAndTime());
            if (end != null) {
                end.set(Calendar.MINUTE,
                        getTenIntervalMinute(end.get(Calendar.MINUTE)));
            }
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_01, end,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView endDateText = (TextView) findViewById(R.id.tv_diary_end_datetime);
                            endDateText.setText(new SimpleDateFormat(
                                    "yyyy-MM-dd kk:mm").format(calendar
                                    .getTime()));
                            mSendInfoSet.setDiaryEndDate(new SimpleDateFormat(
                                    "yyyyMMdd").format(calendar.getTime()));
                            mSendInfoSet.setDiaryEndHour(new SimpleDateFormat(
                                    "kk").format(calendar.getTime()));
                            mSendInfoSet.setDiaryEndMin(new SimpleDateFormat(
                                    "mm").format(calendar.getTime()));
                        }
                    });
            break;

        // The wheel opens with no preset. The chosen date is shown as "yyyy-MM-dd" and stored as
        // "yyyyMMdd".
        case R.id.tv_diary_repeat_end_day:
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_02, null,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView endButton = (TextView) findViewById(R.id.tv_diary_repeat_end_day);
                            endButton.setText(new SimpleDateFormat("yyyy-MM-dd")
                                    .format(calendar.getTime()));
                            mSendInfoSet.setRepeatEndDate(new SimpleDateFormat(
                                    "yyyyMMdd").format(calendar.getTime()));
                        }
                    });
            break;

        // Weekly repeat: the weekday label comes from STR_WEEKS and its code from STR_WEEKCODES,
        // both at index (DAY_OF_WEEK + 5) % 7. Sunday (1) gives index 6, label Sunday and code
        // "01".
        case R.id.btn_select_repeat_day_of_week:
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_04, null,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView weekButton = (TextView) findViewById(R.id.btn_select_repeat_day_of_week);
                            weekButton
                                    .setText(STR_WEEKS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
                            // This needs a repeat type already set on mSendInfoSet, or the setter
                            // call fails.
                            mSendInfoSet
                                    .getRepeatType()
                                    .setRepeatInfo(
                                            DiaryRepeatType.RepeatDay
                                                    .convertStringToRepeatDay(STR_WEEKCODES[(calendar
                                                            .get(Calendar.DAY_OF_WEEK) + 5) % 7]));
                        }
                    });
            break;

        // Monthly by date: the day of the month is shown as plain digits and stored as
        // repeatInfo2.
        case R.id.tv_diary_repeat_month_day:
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_05, null,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView dayButton = (TextView) findViewById(R.id.tv_diary_repeat_month_day);
                            dayButton.setText(Integer.toString(calendar
                                    .get(Calendar.DAY_OF_MONTH)));
                            mSendInfoSet.getRepeatType().setRepeatInfo2(
                                    calendar.get(Calendar.DAY_OF_MONTH));
                        }
                    });
            break;

        // Monthly by weekday: uses the same index math as the weekly case, but stores the
        // converted code as repeatInfo2.
        case R.id.tv_diary_repeat_day_of_week:
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_04, null,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView weekButton = (TextView) findViewById(R.id.tv_diary_repeat_day_of_week);
                            weekButton
                                    .setText(STR_WEEKS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
                            mSendInfoSet
                                    .getRepeatType()
                                    .setRepeatInfo2(
                                            DiaryRepeatType.RepeatDay
                                                    .convertStringToRepeatDay(STR_WEEKCODES[(calendar
                                                            .get(Calendar.DAY_OF_WEEK) + 5) % 7]));

                        }
                    });
            break;

        // Yearly repeat: the month is formatted as "MM", parsed to an int and converted to a
        // RepeatMonth stored as repeatInfo, and the day of the month is stored as repeatInfo2. A
        // March date gives "03", which becomes 3.
        case R.id.tv_diary_repeat_year:
            showWheelDateMenu(COptionWheelView.TYPE_WHEELVIEW_06, null,
                    new COptionWheelView.OnConfirmListener() {

                        @Override
                        public void setResult(Calendar calendar) {
                            TextView dateButton = (TextView) findViewById(R.id.tv_diary_repeat_year);
                            dateButton.setText(new SimpleDateFormat("MM-dd")
                                    .format(calendar.getTime()));
                            mSendInfoSet
                                    .getRepeatType()
                                    .setRepeatInfo(
                                            DiaryRepeatType.RepeatMonth
                                                    .convertIntToRepeatMonth(Integer.parseInt(new SimpleDateFormat(
                                                            "MM").format(calendar.getTime()))));
                            mSendInfoSet.getRepeatType().setRepeatInfo2(
                                    calendar.get(Calendar.DAY_OF_MONTH));
                        }
                    });
            break;
        }
    }

    /**
     * Parses "yyyyMMdd kk:mm" into a Calendar. It returns null for null, empty or unparseable
     * text; a parse failure is only logged.
     */
    private Calendar getCalendar(String time) {
        if (time == null || time.length() == 0) {
            return null;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd kk:mm");
            Date date = sdf.parse(time);
            Calendar retCal = Calendar.getInstance();
            retCal.setTimeInMillis(date.getTime());
            return retCal;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wheel형식의 시간 선택 메뉴를 열어준다 increment값은 기본 10분으로 한다.
     * 
     * @param wheelType
     * @param calendar
     * @param listener
     */
    private void showWheelDateMenu(int wheelType, Calendar calendar,
            COptionWheelView.OnConfirmListener listener) {
        // Passes 10 as the wheel's step value along with the starting calendar. A null calendar
        // leaves the choice of start to the wheel.
        COptionWheelView dateView = new COptionWheelView(this, wheelType,
                10, calendar);
        dateView.setOnConfirmListener(listener);
        dateView.show();
    }

    /**
     * 확인 버튼 클릭
     * 
     * @param v
     */
    public void goConfirm(View v) {
        /**
         * 중요 표시
         */
        CheckBox markCheckBox = (CheckBox) findViewById(R.id.btn_mark);
        // Every field below is copied into mSendInfoSet before any check runs. A failed title or
        // date check therefore still leaves the set updated.
        mSendInfoSet.setIsKey(markCheckBox.isChecked());
        // The ETC text is copied again here, because the focus listener may not have fired if the
        // field still has focus.
        if (DiaryGubun.ETC.equals(mSendInfoSet.getDiaryGubun())) {
            mSendInfoSet.setDiaryGubunText(((TextView) findViewById(R.id.et_gubun_etc_value))
                    .getText().toString());
        }

        /**
         * 장소 클릭(option)
         */
        String place = ((EditText) findViewById(R.id.et_diary_area)).getText()
                .toString();
        if (place != null) {
            mSendInfoSet.setDiaryPlace(place);
        }

        /**
         * 알림
         */
        CheckBox noteCheckBox = (CheckBox) findViewById(R.id.btn_check_note);
        mSendInfoSet.setAllimeNote(noteCheckBox.isChecked());
        CheckBox mailCheckBox = (CheckBox) findViewById(R.id.btn_check_mail);
        mSendInfoSet.setAllimeMail(mailCheckBox.isChecked());

        /**
         * 종일
         */
        RadioGroup allDayGroup = (RadioGroup) findViewById(R.id.group_dairy_alway);
        mSendInfoSet
                .setIsAllDay(R.id.btn_yes == allDayGroup
                        .getCheckedRadioButtonId());

        /**
         * 내용(option)
         */
        String contents = ((EditText) findViewById(R.id.et_diary_content))
                .getText().toString();
        if (contents != null) {
            mSendInfoSet.setContent(contents);
        }

        // 부서 목록
        ArrayList<String> joinPartList = new ArrayList<String>();
        // The department id list is rebuilt from mHmSharePart each time. Null values in the map
        // are skipped.
        for (NotePerson nPerson : mHmSharePart.values()) {
            if (nPerson == null) {
                continue;
            }
            joinPartList.add(nPerson.deptId);
        }
        mSendInfoSet.setJoinPartIdList(joinPartList);

        // 공유자 목록
        ArrayList<String> joinList = new ArrayList<String>();
        // Each participant becomes "userId|deptId". For example, user "u1" in department "d2"
        // gives "u1|d2".
        for (NotePerson nPerson : mHmSharePerson.values()) {
            if (nPerson == null) {
                continue;
            }
            joinList.add(String.format("%s|%s", nPerson.userId,
                    nPerson.deptId));
        }
        mSendInfoSet.setJoinIdList(joinList);

        /**
         * 제목(무조건 입력 해야 함)
         */
        String title = ((EditText) findViewById(R.id.et_diary_subject))
                .getText().toString();
        // An empty title stops the send with an error dialog. The title is stored only when it is
        // present.
        if (title == null || title.length() == 0) {
            showErrorDialog(getString(R.string.error_subject));
            return;
        }
        // 들어 왔다면set해야 한다.
        mSendInfoSet.setTitle(title);

        // 시작시간 종료시간 비교
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd kk:mm");
        try {
            // Both start and end must be set. An end earlier than the start is rejected, while an
            // equal start and end give a difference of 0 and pass.
            if (mSendInfoSet.getDiaryStartDateAndTime() != null
                    && mSendInfoSet.getDiaryEndDateAndTime() != null) {
                Date startDate = sdf
                        .parse(mSendInfoSet.getDiaryStartDateAndTime());
                Date endDate = sdf
                        .parse(mSendInfoSet.getDiaryEndDateAndTime());

                if (endDate.getTime() - startDate.getTime() < 0) {
                    showErrorDialog(getString(R.string.error_sdate_invalid));
                    return;
                }
            } else {
                showErrorDialog(getString(R.string.error_sdate_null));
                return;
            }
        } catch (ParseException e) {
            // A parse failure is logged and the send goes ahead without the order check.
            e.printStackTrace();
        }

        // 전송
        Bundle dialogTypeBundle = new Bundle();
        // The text for the progress dialog that is shown while the request is in flight.
        dialogTypeBundle
                .putString("msg", getString(R.string.message_sending));

        // The request is built from sessionData and the filled set. Its reply comes back through
        // the handler passed in httpRequest.
        DiarySendRequest request = new DiarySendRequest(this, sessionData,
                mSendInfoSet);

        httpRequest(request, dialogTypeBundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!bCreated) {
            bCreated = true;

        }
    }

    /**
     * Shorthand that shows the progress dialog with an empty bundle.
     */
    private void httpRequest(CommonRequest request) {
        httpRequest(request, null);
    }

    private void httpRequest(CommonRequest request, Bundle dialogTypeBundle) {
        /*
         * Show to progress dialog.
         */
        if (dialogTypeBundle != null) {
            // A null bundle is replaced by an empty one, so showDialog always receives a bundle.
            showDialog(DIALOG_PROGRESS, dialogTypeBundle);
        } else {
            showDialog(DIALOG_PROGRESS, new Bundle());
        }

        // The request is queued through MessagingController. Its reply is delivered to the handler
        // from getResponseHandler.
        MessagingController.getInstance(this).request(request,
                getResponseHandler());
    }

    /**
     * Builds the dialog once and reuses it. While the dialog is already showing, a new message is
     * not shown. Any exception is logged rather than thrown.
     */
    private void showErrorDialog(String errorMsg) {
        try {
            if (errorDialog == null) {
                errorDialog = new DialogMessageConfirm(this);
                errorDialog
                        .setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
                errorDialog.setMessage(errorMsg);
                errorDialog.setConfirmButtonName(getString(R.string.ok));
                errorDialog
                        .setOnConfirmDialogListener(new OnConfirmDialogListener() {
                            @Override
                            public void onConfirmClick(View v, Object tag) {
                            }
                        });
                errorDialog.show();
            } else if (!errorDialog.isShowing()) {
                errorDialog.setMessage(errorMsg);
                errorDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each person to the department or participant map by its select key, then shows all
     * names in the list joined by ", ", for example "A, B". Entries already in the map are kept.
     */
    private void registSharePersons(boolean partFlag, List<NotePerson> persons) {
        StringBuilder str = new StringBuilder();
        String key = null;
        for (NotePerson nPerson : persons) {
            key = OrganizationMainActivity.getSelectPersonMapKey(nPerson);
            if (partFlag) {
                mHmSharePart.put(key, nPerson);
            } else {
                mHmSharePerson.put(key, nPerson);
            }

            if (str.length() > 0) {
                str.append(", ");
            }
            str.append(nPerson.getName());
        }

        // The label is replaced with only the names in this call's list, not the whole map.
        if (partFlag) {
            ((TextView) findViewById(R.id.tv_diary_public_part)).setText(str
                    .toString());
        } else {
            ((TextView) findViewById(R.id.tv_diary_person)).setText(str
                    .toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the button ids and the text view ids are accepted as request codes. The pickers in
        // this class are started with the text view ids.
        switch (requestCode) {
        // 개인 일정 조직도 선택 받음
        case R.id.btn_select_person:
        case R.id.tv_diary_person:
            if (Activity.RESULT_OK == resultCode) {
                // The map is cleared first so that the returned list replaces the earlier picks.
                // Any result other than RESULT_OK keeps the earlier picks.
                mHmSharePerson.clear();
                registSharePersons(false, data
                        .getParcelableArrayListExtra("receiver_note"));
            }
            break;
        // 부서 선택 받음
        case R.id.btn_select_public_part:
        case R.id.tv_diary_public_part:
            if (Activity.RESULT_OK == resultCode) {
                mHmSharePart.clear();
                registSharePersons(true, data
                        .getParcelableArrayListExtra("receiver_note"));
            }
            break;
        }

    }

    @Override
    protected void onHttpReceive(String action, Object response) {
        // The progress dialog is removed for every reply. Only action "P093" finishes the screen;
        // any other action leaves the form open.
        removeDialog(DIALOG_PROGRESS);

        // 정상 처리 된 경우
        if ("P093".equals(action)) {
            // 성공하면 빠져나가야 함
            finish();
        }
    }

    @Override
    protected void onHttpError(TmozErrorInfo errorInfo) {
        // Errors are handled entirely by the superclass.
        super.onHttpError(errorInfo);
    }

}
