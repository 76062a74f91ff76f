/*
 * Collects an email address and a comment and hands them to a mail app. The send button calls
 * sendMail only when the trimmed comment is non-empty. sendMail builds a mailto intent to the
 * support address and shows an app chooser.
 */
package com.valrobex.voippro.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.voippro.R;

public class SupportActivity extends AppCompatActivity {

    EditText emailField;
    EditText commentField;
    Button sendButton;

    private void sendMail(String email, String comment) {

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@mail.example", null));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Support");
        // The body is the comment, a blank line, then the entered address, which may be empty
        // because only the comment is checked.
        Email.putExtra(Intent.EXTRA_TEXT, comment + "\n\n" + email);
        startActivity(Intent.createChooser(Email, "Send email using"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        /**
         * Setting up toolbar
         */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("SUPPORT");

        emailField = findViewById(R.id.tf_support_1);
        commentField = findViewById(R.id.tf_support_comment);
        sendButton = findViewById(R.id.btn_yes);

        sendButton.setOnClickListener(v -> {

            // A blank comment does nothing, and the user gets no message.
            if (!commentField.getText().toString().trim().isEmpty())
                sendMail(emailField.getText().toString().trim(), commentField.getText().toString().trim());

        });

        /**
         * Setting up back-button...
         */
        ImageView backButton = toolbar.findViewById(R.id.back);
        backButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        });
    }
}
