/*
 * inflate creates fragment_receipt and passes its root to bind. bind resolves twenty views in a
 * fixed order and passes them, with the ConstraintLayout root, to the private constructor. Twelve
 * are TextViews: address lines, delivery instructions, date, disclaimer, fulfilment type, help,
 * order number, restaurant name and total value. The rest are two LinearLayout groups, a
 * NestedScrollView, a FrameLayout, a MaterialButton, an ImageView and two RecyclerViews. The first
 * absent id ends bind with a NullPointerException, so a returned binding holds all twenty views.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of fragment_receipt. The delivery-address group and the managed-delivery row are
 * LinearLayouts; the managed-delivery row takes clicks.
 */
public final class FragmentReceiptBinding implements ViewBinding {
  /**
   * A ConstraintLayout root, unlike the LinearLayout and FrameLayout roots of the other bindings.
   * getRoot and the cast in bind both depend on it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The delivery address lines and instructions are three TextViews bound independently of
   * receiptAddressDeliveryGroup. This class does not tie them together.
   */
  @NonNull
  public final TextView receiptAddressDeliveryFirstLine;

  @NonNull
  public final LinearLayout receiptAddressDeliveryGroup;

  @NonNull
  public final TextView receiptAddressDeliveryInstructions;

  @NonNull
  public final TextView receiptAddressDeliverySecondLine;

  /**
   * The pickup address has two lines and, unlike the delivery address, no instructions field or
   * group view.
   */
  @NonNull
  public final TextView receiptAddressPickupFirstLine;

  @NonNull
  public final TextView receiptAddressPickupSecondLine;

  @NonNull
  public final ImageView receiptClose;

  /**
   * Date, disclaimer, fulfilment type and order number are plain TextViews. This class holds no
   * data for them, only the view references.
   */
  @NonNull
  public final TextView receiptDate;

  @NonNull
  public final TextView receiptDisclaimer;

  @NonNull
  public final TextView receiptFulfilmentType;

  @NonNull
  public final TextView receiptHelp;

  /**
   * Typed as LinearLayout, so the layout element with this id must be a LinearLayout or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout receiptManageddeliveryGroup;

  /**
   * The scroll container is bound by its own id. Its children are found independently, because
   * findChildViewById searches the whole tree below the root.
   */
  @NonNull
  public final NestedScrollView receiptNestedScrollView;

  @NonNull
  public final TextView receiptOrderNumber;

  /**
   * Held as a plain FrameLayout. Nothing in this class puts content in it.
   */
  @NonNull
  public final FrameLayout receiptPaymentFrame;

  @NonNull
  public final MaterialButton receiptReorder;

  @NonNull
  public final TextView receiptRestaurantName;

  /**
   * receiptSvOrdersummaryList and receiptSvSubpriceList are both RecyclerViews, told apart only by
   * id. This class sets no adapter on either.
   */
  @NonNull
  public final RecyclerView receiptSvOrdersummaryList;

  @NonNull
  public final RecyclerView receiptSvSubpriceList;

  @NonNull
  public final TextView receiptSvTotalValue;

  /**
   * The twenty-one parameters are matched by position, in alphabetical order of field names, the
   * same order bind uses. Many neighbours are TextViews, so swapping two still compiles and
   * silently binds fields to the wrong views.
   */
  private FragmentReceiptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView receiptAddressDeliveryFirstLine,
      @NonNull LinearLayout receiptAddressDeliveryGroup,
      @NonNull TextView receiptAddressDeliveryInstructions,
      @NonNull TextView receiptAddressDeliverySecondLine,
      @NonNull TextView receiptAddressPickupFirstLine,
      @NonNull TextView receiptAddressPickupSecondLine, @NonNull ImageView receiptClose,
      @NonNull TextView receiptDate, @NonNull TextView receiptDisclaimer,
      @NonNull TextView receiptFulfilmentType, @NonNull TextView receiptHelp,
      @NonNull LinearLayout receiptManageddeliveryGroup,
      @NonNull NestedScrollView receiptNestedScrollView, @NonNull TextView receiptOrderNumber,
      @NonNull FrameLayout receiptPaymentFrame, @NonNull MaterialButton receiptReorder,
      @NonNull TextView receiptRestaurantName, @NonNull RecyclerView receiptSvOrdersummaryList,
      @NonNull RecyclerView receiptSvSubpriceList, @NonNull TextView receiptSvTotalValue) {
    // Plain assignments in parameter order. The fields are final, so a binding keeps these
    // references for its whole life.
    this.rootView = rootView;
    this.receiptAddressDeliveryFirstLine = receiptAddressDeliveryFirstLine;
    this.receiptAddressDeliveryGroup = receiptAddressDeliveryGroup;
    this.receiptAddressDeliveryInstructions = receiptAddressDeliveryInstructions;
    this.receiptAddressDeliverySecondLine = receiptAddressDeliverySecondLine;
    this.receiptAddressPickupFirstLine = receiptAddressPickupFirstLine;
    this.receiptAddressPickupSecondLine = receiptAddressPickupSecondLine;
    this.receiptClose = receiptClose;
    this.receiptDate = receiptDate;
    this.receiptDisclaimer = receiptDisclaimer;
    this.receiptFulfilmentType = receiptFulfilmentType;
    this.receiptHelp = receiptHelp;
    this.receiptManageddeliveryGroup = receiptManageddeliveryGroup;
    this.receiptNestedScrollView = receiptNestedScrollView;
    this.receiptOrderNumber = receiptOrderNumber;
    this.receiptPaymentFrame = receiptPaymentFrame;
    this.receiptReorder = receiptReorder;
    this.receiptRestaurantName = receiptRestaurantName;
    this.receiptSvOrdersummaryList = receiptSvOrdersummaryList;
    this.receiptSvSubpriceList = receiptSvSubpriceList;
    this.receiptSvTotalValue = receiptSvTotalValue;
  }

  /**
   * Returns the ConstraintLayout given to bind, with that narrower type rather than ViewBinding's
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent. The caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout params still apply; attaching is done only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_receipt, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, after inflation, so the root is added with the
      // params built from parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      // The lookups follow the alphabetical order of id names, so that order, not screen position,
      // decides which absent id is reported.
      id = R.id.receipt_address_delivery_first_line;
      TextView receiptAddressDeliveryFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressDeliveryFirstLine == null) {
        break missingId;
      }

      id = R.id.receipt_address_delivery_group;
      LinearLayout receiptAddressDeliveryGroup = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressDeliveryGroup == null) {
        break missingId;
      }

      id = R.id.receipt_address_delivery_instructions;
      TextView receiptAddressDeliveryInstructions = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressDeliveryInstructions == null) {
        break missingId;
      }

      id = R.id.receipt_address_delivery_second_line;
      TextView receiptAddressDeliverySecondLine = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressDeliverySecondLine == null) {
        break missingId;
      }

      id = R.id.receipt_address_pickup_first_line;
      TextView receiptAddressPickupFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressPickupFirstLine == null) {
        break missingId;
      }

      id = R.id.receipt_address_pickup_second_line;
      TextView receiptAddressPickupSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (receiptAddressPickupSecondLine == null) {
        break missingId;
      }

      id = R.id.receipt_close;
      ImageView receiptClose = ViewBindings.findChildViewById(rootView, id);
      if (receiptClose == null) {
        break missingId;
      }

      id = R.id.receipt_date;
      TextView receiptDate = ViewBindings.findChildViewById(rootView, id);
      if (receiptDate == null) {
        break missingId;
      }

      id = R.id.receipt_disclaimer;
      TextView receiptDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (receiptDisclaimer == null) {
        break missingId;
      }

      // Example: if receipt_fulfilment_type is present but is an ImageView, the assignment's
      // inferred cast throws ClassCastException here instead of the NullPointerException below.
      id = R.id.receipt_fulfilment_type;
      TextView receiptFulfilmentType = ViewBindings.findChildViewById(rootView, id);
      if (receiptFulfilmentType == null) {
        break missingId;
      }

      id = R.id.receipt_help;
      TextView receiptHelp = ViewBindings.findChildViewById(rootView, id);
      if (receiptHelp == null) {
        break missingId;
      }

      id = R.id.receipt_manageddelivery_group;
      LinearLayout receiptManageddeliveryGroup = ViewBindings.findChildViewById(rootView, id);
      if (receiptManageddeliveryGroup == null) {
        break missingId;
      }

      id = R.id.receipt_nestedScrollView;
      NestedScrollView receiptNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (receiptNestedScrollView == null) {
        break missingId;
      }

      id = R.id.receipt_order_number;
      TextView receiptOrderNumber = ViewBindings.findChildViewById(rootView, id);
      if (receiptOrderNumber == null) {
        break missingId;
      }

      // Example: a layout lacking only receipt_payment_frame passes the first fourteen checks and
      // leaves the block here, and the remaining five ids are never looked up.
      id = R.id.receipt_payment_frame;
      FrameLayout receiptPaymentFrame = ViewBindings.findChildViewById(rootView, id);
      if (receiptPaymentFrame == null) {
        break missingId;
      }

      id = R.id.receipt_reorder;
      MaterialButton receiptReorder = ViewBindings.findChildViewById(rootView, id);
      if (receiptReorder == null) {
        break missingId;
      }

      id = R.id.receipt_restaurant_name;
      TextView receiptRestaurantName = ViewBindings.findChildViewById(rootView, id);
      if (receiptRestaurantName == null) {
        break missingId;
      }

      id = R.id.receipt_sv_ordersummary_list;
      RecyclerView receiptSvOrdersummaryList = ViewBindings.findChildViewById(rootView, id);
      if (receiptSvOrdersummaryList == null) {
        break missingId;
      }

      // An absent receipt_sv_subprice_list is reported even when receipt_sv_total_value is absent
      // too, because the checks stop here first.
      id = R.id.receipt_sv_subprice_list;
      RecyclerView receiptSvSubpriceList = ViewBindings.findChildViewById(rootView, id);
      if (receiptSvSubpriceList == null) {
        break missingId;
      }

      id = R.id.receipt_sv_total_value;
      TextView receiptSvTotalValue = ViewBindings.findChildViewById(rootView, id);
      // This is the last check. Passing it means all twenty lookups succeeded.
      if (receiptSvTotalValue == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentReceiptBinding((ConstraintLayout) rootView,
          receiptAddressDeliveryFirstLine, receiptAddressDeliveryGroup,
          receiptAddressDeliveryInstructions, receiptAddressDeliverySecondLine,
          receiptAddressPickupFirstLine, receiptAddressPickupSecondLine, receiptClose, receiptDate,
          receiptDisclaimer, receiptFulfilmentType, receiptHelp, receiptManageddeliveryGroup,
          receiptNestedScrollView, receiptOrderNumber, receiptPaymentFrame, receiptReorder,
          receiptRestaurantName, receiptSvOrdersummaryList, receiptSvSubpriceList,
          receiptSvTotalValue);
    }
    // Reached only when a lookup returned null; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception also propagates out of inflate, since inflate returns bind's result directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
