/*
 * Routes a click to one of five static handlers, chosen by the type code given at construction,
 * passing the two stored objects and the clicked view. One listener class serves result, home, OCR
 * and sign fragments and step list items. The order of first and second differs by case: the
 * binding comes first for OCR and sign, and the fragment comes first for result and home.
 */
package co.taldetor.sdk.ui.form;

import android.view.View;

import co.taldetor.sdk.databinding.FragmentHomeBinding;
import co.taldetor.sdk.databinding.FragmentOcrBinding;
import co.taldetor.sdk.databinding.FragmentResultDigitalSignBinding;
import co.taldetor.sdk.databinding.FragmentSignBinding;
import co.taldetor.sdk.ui.home.HomeFragment;
import co.taldetor.sdk.ui.ocr.OcrFragment;
import co.taldetor.sdk.ui.sign.SignFragment;
import co.taldetor.sdk.ui.verify.StepAdapter;
import co.dalvevel.sdk.shenas.model.start.Step;

import kotlin.jvm.functions.Function1;

public final class FormClickListener implements View.OnClickListener {
  public final int type;
  public final Object first;
  public final Object second;

  public FormClickListener(Object first, Object second, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void onClick(View view) {
    // Each case casts first and second to its handler's types, so mismatched objects throw
    // ClassCastException on click. Any type outside 0 to 4 does nothing.
    switch (type) {
      case 0:
        ResultDigitalSignFragment.handleClick((ResultDigitalSignFragment) first, (FragmentResultDigitalSignBinding) second, view);
        return;
      case 1:
        HomeFragment.onStartClick((HomeFragment) first, (FragmentHomeBinding) second, view);
        return;
      case 2:
        OcrFragment.handleClick((FragmentOcrBinding) first, (OcrFragment) second, view);
        return;
      case 3:
        SignFragment.onExportClicked((FragmentSignBinding) first, (SignFragment) second, view);
        return;
      case 4:
        // For step items, first is a Function1 callback and second the Step it belongs to.
        StepAdapter.ViewHolder.bindClickListener((Function1) first, (Step) second, view);
        return;
    }
  }
}
