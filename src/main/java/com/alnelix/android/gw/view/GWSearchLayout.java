/*
 * A search bar assembled from inflated children: an edit field, a delete button, an optional
 * cancel button and an optional option button that opens a sort dialog. Hint and option-button
 * text come from layout attributes in the constructor and are applied to the children in
 * onFinishInflate, which also wires keyboard search, text watching and button clicks to one
 * OnGwSearchLayoutListener. Picking a sort entry in the dialog reports a type constant to
 * OnGwSearchOptionListener and then closes the dialog.
 */
package com.alnelix.android.gw.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnelix.android.gw.R;

/**
 * 검색 레이아웃
 * 
 */
public class GWSearchLayout  extends RelativeLayout  implements View.OnClickListener {
	
	/**
	 * 검색 레이아웃 listener
	 */
	public interface OnGwSearchLayoutListener { 
		/**
		 * 검색 버튼 이벤트 처리
		 * @param keyWord 사용자가 입력한 키워드
		 */
		public void onGwSearch(String keyWord);
		
		/**
		 * 검색어 text 변화에 대한 이벤트 처리
		 * @param text
		 */
		public void onGwSearchTextChanged(String text);
		
		/**
		 * 삭제 버튼 이벤트 처리
		 */
		public void onGwDeleteClick();
		
		/**
		 * 취소 버튼 이벤트 처리
		 */
		public void onGwCancelClick();
	}

	/**
	 * 옵션 검색 버튼 이벤트 리스너
	 */
	public interface OnGwSearchOptionListener {
		/**
		 * Dialog 검색 타입 - 이름
		 */
		public static final int SELECT_NAME = 0;

		/**
		 * Dialog 검색 타입 - 시간
		 */
		public static final int SELECT_TIME = 1;
		
		/**
		 * 옵션 버튼 선택 이벤트 처리
		 * @param type - 선택된 타입
		 */
		public void onSelectType(int type);
	}

	private OnGwSearchOptionListener mOnGwSearchOptionListener;
	private OnGwSearchLayoutListener mOnGwSearchLayoutListener;
	
	private EditText mEditText;
	private View mDelButton;
	private View mCancelButton;
	private String mEditHint;
	private Button mOptionButton;
	private String mOptionButtonText;
	/**
	 * Set only by setSearchOptionVisible; its default false hides the option button when
	 * onFinishInflate applies it, unless it was set earlier.
	 */
	private boolean isOptionButton;
	private boolean mAutoSearch;
	
	/**
	 * Built by createSortOptionGroup and given to the dialog the first time showSortDialog runs.
	 */
	private RadioGroup mSortRadioGroup;
	/**
	 * Created on the first showSortDialog call and reused afterwards.
	 */
	AlertDialog sortDialog;
	
	public void setOnGwSearchLayoutListener(OnGwSearchLayoutListener listener){
		mOnGwSearchLayoutListener = listener;
	}
	
	/**
	 * Only stores attribute values; the children they apply to are not found until
	 * onFinishInflate.
	 */
	public GWSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GWSearchLayout);
        if(a != null){
            final int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                // styleable indexes: 0 = auto search, 2 = hint, 3 = option button text
                switch (attr){
                    case R.styleable.GWSearchLayout_autoSearch:
                    	mAutoSearch = a.getBoolean(attr, false);
                        break;
                    case R.styleable.GWSearchLayout_searchEditHint:
                    	mEditHint = a.getString(attr);
                        break;
                    case R.styleable.GWSearchLayout_searchOptionButtonText:
                    	mOptionButtonText = a.getString(attr);
                        break;
                }
            }
            a.recycle();
        }		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The delete button and edit field are used without null checks, so the inflated layout
		// must contain them; the cancel and option buttons are optional.
		mDelButton = findViewById(R.id.btn_search_del);
		mDelButton.setOnClickListener(this);
		mDelButton.setVisibility(View.GONE);
		
		mCancelButton = findViewById(R.id.btn_search_cancel);
		if (mCancelButton != null) {
			mCancelButton.setOnClickListener(this);
		}
		
		mEditText = (EditText) findViewById(R.id.edit_search);
		mEditText.setHint(mEditHint);
		// Cleared before the watcher below is attached, so this initial reset fires no text-change
		// callback.
		mEditText.setText("");
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is forwarded; returning false lets the default editor
				// action handling run as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(mOnGwSearchLayoutListener != null) 
						mOnGwSearchLayoutListener.onGwSearch(mEditText.getText().toString());
				}
				return false;
			}
		});
		
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				  // Shows the delete button only while there is text. Example: typing one
				  // character makes it visible, and deleting back to empty hides it again.
				  if(s.length() > 0) {
					  if (mDelButton.getVisibility() != View.VISIBLE)
						  mDelButton.setVisibility(View.VISIBLE);
				  } else{
					  if (mDelButton.getVisibility() != View.GONE)
						  mDelButton.setVisibility(View.GONE);
				  }
				  if(mOnGwSearchLayoutListener != null) {
					  mOnGwSearchLayoutListener.onGwSearchTextChanged(s == null ? null : s.toString());
				  }
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
		
		mOptionButton = (Button) findViewById(R.id.btn_search_option);
		if(mOptionButton != null) {
			mOptionButton.setText(mOptionButtonText);
			// Applies the stored visibility flag now that the button exists.
			setSearchOptionVisible(isOptionButton);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing the field runs the TextWatcher first, so the listener gets
		// onGwSearchTextChanged with an empty string and the delete button hides before
		// onGwDeleteClick or onGwCancelClick is called.
		if(v == mDelButton) {
			mEditText.setText("");
			if(mOnGwSearchLayoutListener != null)
				mOnGwSearchLayoutListener.onGwDeleteClick();
		} else if(v == mCancelButton) {
			mEditText.setText("");
			if(mOnGwSearchLayoutListener != null)
				mOnGwSearchLayoutListener.onGwCancelClick();
		}
	}
	/**
	 * 내부 에디트 텍스트를 반환 한다.
	 * @return EidtText
	 */
	public EditText getEditText() {
		return mEditText;
	}
	/**
	 * 현재 설정된 텍스트를 반환한다.
	 * @return String
	 */
	public String getSerchText() {
		return mEditText.getText().toString();
	}
	/**
	 * 검색어 텍스트를 변경한다.
	 * @param text
	 */
	public void setSearchText(String text) {
		mEditText.setText(text);
	}
	/**
	 * 상세 검색 버튼에 설정을 지정한다.
	 * @param isVisible 상세 검색 버튼 표시 여부
	 */
	public void setSearchOptionVisible(boolean isVisible) {
		// The flag is stored even when the button is missing, so onFinishInflate can apply it
		// later.
		isOptionButton = isVisible;
		if(mOptionButton == null)
			return;
		if(isOptionButton) {
			mOptionButton.setVisibility(View.VISIBLE);
			mOptionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showSortDialog();
				}
			});
			// The sort choices are built only here, so showSortDialog depends on this branch
			// having run at least once.
			createSortOptionGroup();
		} else {
			// Without the option button, the edit area gets the plain background and padding of 10
			// pixels left and 12 pixels right.
			findViewById(R.id.layout_search_edit).setBackgroundResource(R.drawable.space_search);
			findViewById(R.id.layout_search_edit).setPadding(10, 0, 12, 0);
			mOptionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 상세 검색 버튼 텍스트를 설정한다.
	 * @param optionText
	 */
	public void setSearchOptionText(String optionText) {
		if(mOptionButton == null)
			return;
		mOptionButton.setText(optionText);
	}
	
	/**
	 * 검색어 설명을 서정한다.
	 * @param hint
	 */
	public void setSearchHint(String hint) {
		mEditText.setHint(hint);
	}
	
	

	/**
	 * 상세 검색 이벤트 리스너를 설정한다.
	 * @param listener
	 */
	public void setOnGwSearchOptionListener(OnGwSearchOptionListener listener) {
		mOnGwSearchOptionListener = listener; 
	}

	/**
	 * 상세 검색 정렬 유형 선택 뷰 만들기
	 */
	private void createSortOptionGroup() {		
		mSortRadioGroup = (RadioGroup)View.inflate(getContext(), R.layout.view_sort, null);
		mSortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 확인 처리
				if(mOnGwSearchOptionListener != null) {
					// Stays -1 if the checked id is neither sort entry. Example: checking
					// sort_time sends SELECT_TIME (1), and then the dialog closes.
					int type = -1;
					switch (checkedId) {
					case R.id.sort_name:
						type = OnGwSearchOptionListener.SELECT_NAME;
						break;
					case R.id.sort_time:
						type = OnGwSearchOptionListener.SELECT_TIME;
						break;
					}
					mOnGwSearchOptionListener.onSelectType(type);
				}
				// The dialog closes on each selection, even when no option listener is set.
				dismissSortDialog();
			}
		});
	}

	/**
	 * 설정 대화상자를 보여준다.
	 */
	public void showSortDialog() {
		// The dialog and its view are created once; later calls show the same dialog, so the radio
		// group keeps its last selection.
		if (sortDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(getContext().getString(R.string.sort_setting));
			builder.setView(mSortRadioGroup);
			builder.setCancelable(true);
			sortDialog = builder.create();
		} 
		sortDialog.show();
	}
	
	/**
	 * 설성 대화상자를 닫힌다.
	 */
	public void dismissSortDialog() {
		// Requires showSortDialog to have created the dialog first.
		sortDialog.dismiss();
	}
}
