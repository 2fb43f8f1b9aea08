/*
 * Collects an e-mail address and asks Firebase Authentication to send a password-reset mail to it,
 * with a progress dialog shown until the request completes. onCreate routes both buttons to the
 * activity's one onClick. That method sends the reset button to sendPasswordReset and the other
 * button to PrivacyPolicy, with helpUrl in its "url" extra. onCreate assigns emailField and
 * firebaseAuth, and the click path reads them later.
 */
package Authentication;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.nortanex.PrivacyPolicy;
import com.nortanex.R;

/**
 * Screen that takes an e-mail address and passes it to sendPasswordResetEmail; the other button opens the
 * help page instead of closing the screen.
 */
public class ForgotPassword extends AppCompatActivity implements View.OnClickListener{
    private EditText emailField;
    String helpUrl =  "https://appsupport.example/p/help.html";
    private FirebaseAuth firebaseAuth;

    private void sendPasswordReset(){
        String email = emailField.getText().toString();
        // An empty field stops here with a toast and no request; input made only of spaces is not
        // empty to TextUtils.isEmpty and is sent as typed.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(ForgotPassword.this, "E-mail Address must be entered to get new Password", Toast.LENGTH_LONG).show();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(ForgotPassword.this);
            progressDialog.setMessage("Requestion Connection...");
            progressDialog.setTitle("Checking Email");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // The listener is bound to this activity, so the Task API drops it if the activity
            // stops before completion; both branches dismiss the dialog before their toast.
            firebaseAuth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(ForgotPassword.this, new OnCompleteListener<Void>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                progressDialog.dismiss();
                                Toast.makeText(ForgotPassword.this, "We have sent mail to your email: check your mail to continue. ", Toast.LENGTH_LONG).show();
                                emailField.setText("Done!");
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(ForgotPassword.this, "Failed to send password. Please (check connection) enter correct e-mail address and Try Again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }
    @Override
    public void onClick(View view) {
        // The ids are tested with two separate ifs rather than else-if; a view has one id, so at
        // most one branch runs per click.
        if (view.getId() == R.id.forgot_btn_back) {
            Intent intent = new Intent(this, PrivacyPolicy.class);
            intent.putExtra("url", helpUrl);
            startActivity(intent);
        }
        if (view.getId() == R.id.forgot_btn_reset) {
            sendPasswordReset();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        emailField = findViewById(R.id.forgot_email);
        TextView resetPassword = findViewById(R.id.forgot_btn_reset);
        TextView backButton = findViewById(R.id.forgot_btn_back);

        resetPassword.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Clicks are delivered only after onCreate returns, so assigning this after the listeners
        // still sets it before sendPasswordReset can read it.
        firebaseAuth = FirebaseAuth.getInstance();

    }
}
