package com.prinolia.instaedit;

import androidx.appcompat.app.AppCompatActivity;

public class GeneralEditingActivity extends AppCompatActivity {
}
