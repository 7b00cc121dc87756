/*
 * Binds Bucket's thirteen fields to the views xq_dispatch_bucket_01 to _13 as EditTexts, and
 * unbind nulls them again. Binding must happen before Bucket.initViews, which copies these fields
 * into its arrays and attaches watchers. Unbind leaves those arrays untouched, so they still point
 * at the old views.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

public class Bucket_ViewBinding implements Unbinder {
  private Bucket target;

  public Bucket_ViewBinding(Bucket target, View source) {
    this.target = target;

    // Field nn maps to view id nn, and getQuantities labels index i as code i+1, so this pairing
    // fixes which view each code reports. Each lookup is required and typed, so a missing or
    // differently typed view fails the lookup.
    target.txtBucket01 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_01, "field 'txtBucket01'", EditText.class);
    target.txtBucket02 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_02, "field 'txtBucket02'", EditText.class);
    target.txtBucket03 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_03, "field 'txtBucket03'", EditText.class);
    target.txtBucket04 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_04, "field 'txtBucket04'", EditText.class);
    target.txtBucket05 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_05, "field 'txtBucket05'", EditText.class);
    target.txtBucket06 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_06, "field 'txtBucket06'", EditText.class);
    target.txtBucket07 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_07, "field 'txtBucket07'", EditText.class);
    target.txtBucket08 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_08, "field 'txtBucket08'", EditText.class);
    target.txtBucket09 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_09, "field 'txtBucket09'", EditText.class);
    target.txtBucket10 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_10, "field 'txtBucket10'", EditText.class);
    target.txtBucket11 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_11, "field 'txtBucket11'", EditText.class);
    target.txtBucket12 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_12, "field 'txtBucket12'", EditText.class);
    target.txtBucket13 = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_bucket_13, "field 'txtBucket13'", EditText.class);
  }

  @Override
  public void unbind() {
    Bucket target = this.target;
    // A second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above sees null on any later call.
    this.target = null;

    // After this, Bucket methods that read these fields directly get null, for example the
    // watcher's write to txtBucket12 and getQuantities.
    target.txtBucket01 = null;
    target.txtBucket02 = null;
    target.txtBucket03 = null;
    target.txtBucket04 = null;
    target.txtBucket05 = null;
    target.txtBucket06 = null;
    target.txtBucket07 = null;
    target.txtBucket08 = null;
    target.txtBucket09 = null;
    target.txtBucket10 = null;
    target.txtBucket11 = null;
    target.txtBucket12 = null;
    target.txtBucket13 = null;
  }
}
