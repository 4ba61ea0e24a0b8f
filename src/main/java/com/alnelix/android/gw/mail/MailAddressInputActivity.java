/*
 * Screen where the user types email addresses into a list and sends them back together with the
 * recipients passed in. onCreate reads a NotePerson list from the receiver_note extra.
 * initListView moves the email-only persons into the adapter so they can be edited, and the add
 * button appends new addresses that pass validation. goConfirm merges the remaining passed-in
 * persons with every list row and returns them under the same receiver_note key with RESULT_OK.
 * Typed and edited addresses are both checked by isFormalAddress, and a failure opens an error
 * dialog.
 */
package com.alnelix.android.gw.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MailAddressInputActivity extends CommonActivity  {
    
    private ListView mListView = null; 
    private AddressListAdapter mListAdapter = null;
    
    /**
     * Recipients from the caller; after initListView it holds only those not shown as rows, and
     * goConfirm puts them ahead of the row entries unchanged.
     */
    ArrayList<NotePerson> mNotePersons = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWContent(R.layout.activity_mail_address_input);
        super.setGWTitle(R.string.btn_email_address_input);
        super.setGWTitleButton(R.id.btn_title_left_cancle, R.id.btn_title_right_confirm);
        
        // When this base-activity check returns true, setup stops before the extra is read and any
        // view is wired.
        if(isValidationBasicData("com.alnelix.android.gw.action.HOME")){
            return ;
        }
        
        final Intent intent = getIntent();
        if( intent != null ) {
            if( intent.hasExtra( "receiver_note" ) ) {
                mNotePersons = intent.getParcelableArrayListExtra( "receiver_note" );
            }
        }
        
        initUpperView();
        initListView();
    }

    private void initUpperView() {
        final EditText etEmailInput = (EditText) findViewById( R.id.edit_item );
        // Returning false leaves the editor action to the widget's default handling.
        etEmailInput.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        
        final View btnDel = findViewById( R.id.btn_edit_del );
        btnDel.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                etEmailInput.setText( "" );
                
            }
        });
        // The clear button starts hidden, and the watcher below shows it only while the field
        // holds text.
        btnDel.setVisibility(View.GONE);
        etEmailInput.addTextChangedListener( new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s.length() > 0 ) {
                    if( btnDel.getVisibility() != View.VISIBLE )
                        btnDel.setVisibility( View.VISIBLE );
                } else {
                    if( btnDel.getVisibility() != View.GONE  )
                        btnDel.setVisibility( View.GONE );
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        final View btnItemAdd = findViewById( R.id.btn_item_add );
        btnItemAdd.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String address = etEmailInput.getText().toString();
                // Surrounding spaces are trimmed before the check, while an empty field fails the
                // pattern and opens the error dialog.
                if( address != null )
                    address = address.trim();
                
                if( isFormalAddress( address ) == false ) {
                    showEmailAddressFormatErrorDialog();
                    return ;
                }
                
                // The field is cleared only after a valid address, so a rejected entry stays in
                // place for correction.
                etEmailInput.setText( "" );
                mListAdapter.add( new AddressInfo( address ) );
                mListAdapter.notifyDataSetChanged();
            }
        });
    }
    
    private void initListView() {
        mListView = (ListView) findViewById( R.id.list);
        mListAdapter = new AddressListAdapter(MailAddressInputActivity.this, R.layout.view_list_row_mail_address_input);
        mListView.setAdapter(mListAdapter);
        
        if( mNotePersons != null ) {
            final ArrayList<NotePerson> extraData = new ArrayList<NotePerson>();
            for (NotePerson notePerson : mNotePersons) {
                if( notePerson == null )
                    continue;
                
                // Only persons whose isOnlyEmail returns true become rows; the others stay in
                // mNotePersons and reach the result without being shown.
                if( notePerson.isOnlyEmail() ) {
                    extraData.add(notePerson);
                    mListAdapter.add( new AddressInfo(notePerson) );
                }
            }
            
            mNotePersons.removeAll(extraData); // 확인시 넘겨질 데이터와 중복되지 않도록 목록에 추가한 데이터를 제거한다.
        }
        
    }

    public void goConfirm(View v) {
        final ArrayList<NotePerson> personList = new ArrayList<NotePerson>();
        if( mNotePersons != null )
            personList.addAll(mNotePersons);
        
        // Each row yields one person: a row whose person has a null email passes that person
        // through as is, and any other row gives a new NotePerson built from its current email
        // alone, so one typed address adds exactly one entry after the caller's remaining persons.
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            AddressInfo item = mListAdapter.getItem(i);
            if( item.getAddress() == null && item.getNotePerson() != null )
                personList.add( item.getNotePerson() );
            else
                personList.add( new NotePerson(item.getAddress()) );
        }
        
        
        final Intent intent = new Intent();
        // The caller reads the result back from the same receiver_note key it passed in.
        intent.putParcelableArrayListExtra( "receiver_note", personList );
        setResult(RESULT_OK, intent);
        finish();
    }
    
    private boolean isFormalAddress(String email) {
        final String mailregex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern mailPattern = Pattern.compile(mailregex);
        return mailPattern.matcher(email).matches();
    }
    
    public void showEmailAddressFormatErrorDialog() {
        // The single confirm button only dismisses the dialog, leaving the typed text as it was.
        final DialogMessageConfirm dialog = new DialogMessageConfirm(MailAddressInputActivity.this);
        dialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
        dialog.setMessage( getString( R.string.error_wrong_email_address ) );
        dialog.setConfirmButtonName( getString( R.string.ok ) );
        dialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
            @Override
            public void onConfirmClick(View v, Object valueObject) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    
    @Override
    protected void onHttpReceive(String protocolCode, Object response) {
    
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    
    /**
     * Wraps one row's NotePerson with an edit flag; rows made from a passed-in person keep that
     * same object, so a saved edit writes into it.
     */
    private static class AddressInfo {
        private NotePerson mAddress = null;
        private boolean bEdit = false;
        
        public AddressInfo(String address) {
            // The wrapper never holds a null person, so getAddress can read the email without a
            // check.
            mAddress = new NotePerson( address ); // 주소만 가진 NotePerson을 만든다.
            bEdit = false;            
        }
        
        public AddressInfo(NotePerson notePerson) {
            mAddress = notePerson;
            bEdit = false;            
        }
        
        public boolean isEdit() {
            return bEdit;
        }
        
        public void changeMode() {
            bEdit = !bEdit;
        }
        public String getAddress() {
            return mAddress.email;
        }
        public NotePerson getNotePerson() {
            return mAddress;
        }
        /**
         * Writes only in edit mode and is ignored otherwise, so a caller must save before
         * changeMode leaves edit mode.
         */
        public void setAddress(String address) {
            if( bEdit ) {
                mAddress.email = address;
            }
        }
    }
    
    
    private class AddressListAdapter extends ArrayAdapter<AddressInfo> {
        
        private LayoutInflater mLayoutInflater;
        /**
         * This default is replaced by the layout id given to the constructor.
         */
        private int mResId = R.layout.view_list_row_mail_address_input;
    
        public AddressListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mLayoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            mResId = textViewResourceId;
        }
    
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every view state below is set on each call rather than
            // only when a row is first inflated.
            View resultView = convertView;
            if (resultView == null) {
                resultView = mLayoutInflater.inflate(mResId, null);
            }
            
            final AddressInfo item = getItem( position );
            if( item != null ) {
                final EditText etEditAddress = (EditText) resultView.findViewById( R.id.et_edit_address);
                final Button btnEditConfirm = (Button) resultView.findViewById( R.id.btn_edit_confirm );
                final Button btnCancle = (Button) resultView.findViewById( R.id.btn_cancel );
                
                // Both buttons are hidden first so that a recycled row from an editable item does
                // not keep them for a name-only row.
                btnEditConfirm.setVisibility( View.GONE );
                btnCancle.setVisibility( View.GONE );
                if( item.getAddress() == null ) { // 주소 없이 수신자 정보만 있는 경우 이름을 보여준다
                    // Such name-only rows get no buttons, so they can be neither edited nor
                    // deleted here.
                    etEditAddress.setText( item.getNotePerson().name );
                    etEditAddress.setEnabled( false );
                } else { //주소를 수정할수 있도록 하고
                    
                    etEditAddress.setText(item.getAddress());
                    etEditAddress.setEnabled(item.isEdit());
                    
                    btnEditConfirm.setVisibility( View.VISIBLE );
                    // The label follows the mode: OK while editing, Edit otherwise.
                    btnEditConfirm.setText( item.isEdit() ? R.string.ok : R.string.edit );
                    btnEditConfirm.setOnClickListener( new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if( item.isEdit() == false ) {
                                item.changeMode(); // -> edit mode 
                            } else {
                                // The edited text is trimmed and checked with isFormalAddress,
                                // the same way the add button does.
                                final String address = etEditAddress.getText().toString().trim();
                                if( isFormalAddress( address ) == false ) {
                                    showEmailAddressFormatErrorDialog();
                                    return ;
                                }
                                // setAddress must run before changeMode because it writes only
                                // while the item is still in edit mode; in the other order the
                                // edit would be lost.
                                item.setAddress( address );
                                item.changeMode(); //change normal mode
                            } 
                            // Redrawing refreshes the field's enabled state and both button labels
                            // from the new mode.
                            notifyDataSetChanged();
                        }
                    });
                    
                    btnCancle.setVisibility( View.VISIBLE );
                    btnCancle.setText( item.isEdit() ? R.string.cancel : R.string.btn_del );
                    btnCancle.setOnClickListener( new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // In normal mode this button deletes the row; in edit mode it only
                            // leaves edit mode, and the redraw puts the stored email back into the
                            // field, dropping the typed text.
                            if( item.isEdit() == false ) {
                                AddressListAdapter.this.remove( item );
                            } else {
                                item.changeMode(); // change to normal mode
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            return resultView;
        }
    }

}
