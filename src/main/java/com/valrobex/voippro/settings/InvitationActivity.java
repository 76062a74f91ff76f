/*
 * Shows the user's own invitation code, read from ZemSettings, and offers three actions bound
 * through InvitationActivity_ViewBinding: copy the code, share it by SMS after a confirmation
 * dialog, or open InsertInvitationActivity to redeem another code. invitationCode is loaded once
 * in onCreate and read by both the copy and the share paths, so both use the value stored when the
 * screen opened.
 */
package com.valrobex.voippro.settings;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrobex.voippro.R;
import com.valrobex.voippro.main.utils.AwesomeDialogue;
import com.valrobex.voippro.main.utils.ZemSettings;

public class InvitationActivity extends AppCompatActivity {


    @BindView(R.id.tv_invitation_code)
    TextView tvInvitationCode;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.btn_invite)
    Button btnInvite;
    /**
     * Starts empty and is replaced in onCreate; clicks can only arrive after that, so the handlers
     * see the stored code.
     */
    String invitationCode = "";
    Unbinder unbinder;
    @BindView(R.id.btn_code_insert)
    Button btnCodeInsert;

    void showInviteDialog(String message, String description, final String positiveButton) {
        AwesomeDialogue awesomeDialogue = new AwesomeDialogue(this);
        awesomeDialogue.setTitleText(message);
        awesomeDialogue.setDescription(description);
        awesomeDialogue.setPositiveButtonText(positiveButton);
        awesomeDialogue.show();
        awesomeDialogue.showNegativeButton(false);
        // The SMS is built only when the positive button is tapped. It puts the current
        // invitationCode into a fixed message and opens the "sms:" URI with ACTION_VIEW, passing
        // the text as the sms_body extra so the messaging app fills it in.
        awesomeDialogue.setOnPositiveButtonListener(new AwesomeDialogue.OnPositiveDialogListener() {
            @Override
            public void onPositiveButtonListener() {
                String message = "Lets make free and cheap international call from VoIP Pro. \nDownload: https://voip.example/download\n Sign up and insert invitation code: " + invitationCode + " into invitation section.";

                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", message);
                startActivity(sendIntent);

            }
        });
    }

    void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Invite Friends");

        ImageView back = toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvitationActivity.this.finish();
                // Applies the slide animations to this exit as well, so closing by the toolbar
                // matches onBackPressed.
                overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
            }
        });
    }

    @OnClick(R.id.btn_copy)
    void copyCodeToClipBoard() {
        // Below API 11 only android.text.ClipboardManager exists, and it takes plain text; newer
        // versions use android.content.ClipboardManager with a labelled ClipData. Both branches
        // copy the same code, and the toast confirms it.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(invitationCode);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", invitationCode);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(this, "Copied: " + invitationCode, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btn_code_insert)
    void gotoInsertCodeActivity() {
        // Calling finish() after starting the redeem screen removes this screen from the back
        // stack, so backing out of InsertInvitationActivity skips it.
        Intent intent = new Intent(this, InsertInvitationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_enter,R.anim.slide_exit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);

        // Read after binding, so tvInvitationCode is non-null when its text is set.
        invitationCode = new ZemSettings(this).getInvitationCode();
        tvInvitationCode.setText(invitationCode);
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh binding is created and released at once, clearing the bound fields and detaching
        // the click listeners.
        unbinder = ButterKnife.bind(this);
        unbinder.unbind();
    }

    @OnClick(R.id.btn_invite)
    void sendInvite() {
        showInviteDialog("Invite Friends!!!", "By inviting your friend each of you will get +5 cents after successful installation.Tell your friend to use your invitation code.", "Send Invitation!");
    }

}
