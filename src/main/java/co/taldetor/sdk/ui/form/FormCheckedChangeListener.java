package co.taldetor.sdk.ui.form;

import android.widget.CompoundButton;

/**
 * Checked-change listener shared by several targets; type 0 and 1 go to StartSign, any other value
 * does nothing.
 */
public final class FormCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final int type;
  public final Object target;

  public FormCheckedChangeListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override // android.widget.CompoundButton.OnCheckedChangeListener
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    switch (type) {
      case 0:
        StartSign.onAcceptChecked((StartSign) target, compoundButton, isChecked);
        return;
      case 1:
        StartSign.onConfirmDataChecked((StartSign) target, compoundButton, isChecked);
        return;
    }
  }
}
