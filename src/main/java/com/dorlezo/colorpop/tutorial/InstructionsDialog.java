/*
 * A dialog that shows the instructions layout on a transparent window and closes when cancelled.
 */
package com.dorlezo.colorpop.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.dorlezo.colorpop.R;

public class InstructionsDialog extends Dialog {

    public InstructionsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.instructions_layout);

        // Replacing the window's default background with a transparent one leaves only the
        // layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Lets the back key dismiss the dialog.
        setCancelable(true);
    }
}
