/*
 * Edits a single string for the calling activity. The "text" extra is shown in an EditText. When
 * the check button is tapped with non-blank text, the text is returned as "result_string" with
 * RESULT_OK and the screen finishes. A caller only receives it if it started this activity for a
 * result.
 */
package com.prinolia.instaedit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TextEditActivity extends AppCompatActivity {

    Bundle extras;
    EditText editText;
    ImageView btn_next;

    RelativeLayout Adbanner;
    ImageView imgButtonImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);

        extras = getIntent().getExtras();

        findViews();

        // Gives the shared top button a check-mark icon, since here it confirms the edit.
        imgButtonImage.setImageResource(R.drawable.ic_checked);

        if (extras != null) {
            String passedString = extras.getString("text");
            editText.setText(passedString);
        }
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Text that is only whitespace counts as empty, but the untrimmed text is what
                // gets returned.
                if (text.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Add Some Text", Toast.LENGTH_SHORT).show();
                } else {
                    Intent result = new Intent();
                    result.putExtra("result_string", text);
                    // The result has to be set before finish for the caller to receive it.
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });


    }

    private void findViews() {
        editText = findViewById(R.id.editText);
        // btn_next and imgButtonImage both bind R.id.imgButtonImage, so they refer to the same
        // button.
        btn_next = findViewById(R.id.imgButtonImage);
        Adbanner = findViewById(R.id.Adbanner);
        imgButtonImage = findViewById(R.id.imgButtonImage);
    }



}
