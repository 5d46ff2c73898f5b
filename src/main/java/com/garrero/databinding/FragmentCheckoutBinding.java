/*
 * Maps the checkout screen's layout to typed, non-null fields so callers reach each widget
 * directly instead of searching the tree. inflate builds the view tree from
 * R.layout.fragment_checkout and passes its root to bind. bind looks up every required child by
 * id, wraps the curbside info child in an ItemCurbsideVehicleViewBinding, and hands all results to
 * the private constructor. If any lookup returns null, bind stops at that id and throws, so an
 * instance exists only when every field is set. getRoot and homeRoot both give back the same root
 * ConstraintLayout that bind received.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrero.R;
import com.zalrofen.services.ui.views.SideTextButton;
import com.google.android.gms.maps.MapView;

public final class FragmentCheckoutBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in homeRoot as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkoutBack;

  @NonNull
  public final TextView checkoutCurbsideChange;

  /**
   * Holds the nested binding for the curbside vehicle view, not the view itself; bind creates it
   * from the child with id checkout_curbside_info.
   */
  @NonNull
  public final ItemCurbsideVehicleViewBinding checkoutCurbsideInfo;

  @NonNull
  public final ConstraintLayout checkoutCurbsideRoot;

  @NonNull
  public final TextView checkoutCurbsideTitle;

  @NonNull
  public final View checkoutDivider1;

  @NonNull
  public final View checkoutDivider2;

  /**
   * A ConstraintLayout Group: a visibility change on it applies to every view it references, so
   * those views can be shown or hidden together through one field; the other three Group fields
   * work the same way.
   */
  @NonNull
  public final Group checkoutGroupDeliveryAddress;

  @NonNull
  public final Group checkoutGroupOrderSummary;

  @NonNull
  public final Group checkoutGroupSingleUse;

  @NonNull
  public final Group checkoutGroupTip;

  @NonNull
  public final NestedScrollView checkoutNestedScrollView;

  @NonNull
  public final FrameLayout checkoutPaymentFrame;

  @NonNull
  public final SideTextButton checkoutPlaceorder;

  @NonNull
  public final TextView checkoutSvAddTip;

  @NonNull
  public final TextView checkoutSvDeliveryAddressChange;

  @NonNull
  public final View checkoutSvDeliveryAddressDivider;

  @NonNull
  public final TextView checkoutSvDeliveryInstruction;

  @NonNull
  public final View checkoutSvDivider1;

  @NonNull
  public final View checkoutSvDivider10;

  @NonNull
  public final View checkoutSvDivider2;

  @NonNull
  public final View checkoutSvDivider3;

  @NonNull
  public final View checkoutSvDivider4;

  @NonNull
  public final View checkoutSvDivider5;

  @NonNull
  public final View checkoutSvDivider6;

  @NonNull
  public final View checkoutSvDivider7;

  @NonNull
  public final View checkoutSvDivider8;

  @NonNull
  public final View checkoutSvDivider9;

  @NonNull
  public final View checkoutSvDividerSingleUse;

  @NonNull
  public final TextView checkoutSvGreetingsBody;

  @NonNull
  public final TextView checkoutSvGreetingsTitle;

  /**
   * bind attaches no adapter to this list or to the other RecyclerView fields, so no rows appear
   * until the caller sets one.
   */
  @NonNull
  public final RecyclerView checkoutSvOrdersummaryList;

  @NonNull
  public final TextView checkoutSvOrdersummaryTitle;

  @NonNull
  public final TextView checkoutSvPaymentMethodTitle;

  @NonNull
  public final TextView checkoutSvPickupordeliveryAddressLine1;

  @NonNull
  public final TextView checkoutSvPickupordeliveryAddressLine2;

  /**
   * The binding only holds this MapView; the host has to forward lifecycle calls such as onCreate
   * and onResume to it for the map to display.
   */
  @NonNull
  public final MapView checkoutSvPickupordeliveryMap;

  @NonNull
  public final TextView checkoutSvPickupordeliveryText;

  @NonNull
  public final TextView checkoutSvPickupordeliveryTitle;

  @NonNull
  public final TextView checkoutSvPromocode;

  @NonNull
  public final Switch checkoutSvSingleUse;

  @NonNull
  public final RecyclerView checkoutSvSubpriceList;

  @NonNull
  public final RecyclerView checkoutSvTipList;

  @NonNull
  public final TextView checkoutSvTotalTitle;

  @NonNull
  public final TextView checkoutSvTotalValue;

  @NonNull
  public final TextView checkoutTitle;

  /**
   * Same object as rootView; bind takes it by casting the root it was given, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout homeRoot;

  /**
   * Only bind calls this constructor, and it passes the arguments in this parameter order. Many
   * parameters share a type such as View or TextView, so swapping two of them still compiles but
   * stores the wrong widget in a field. Adding a view means changing the field, this parameter
   * list, the assignments and the call in bind together.
   */
  private FragmentCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkoutBack, @NonNull TextView checkoutCurbsideChange,
      @NonNull ItemCurbsideVehicleViewBinding checkoutCurbsideInfo,
      @NonNull ConstraintLayout checkoutCurbsideRoot, @NonNull TextView checkoutCurbsideTitle,
      @NonNull View checkoutDivider1, @NonNull View checkoutDivider2,
      @NonNull Group checkoutGroupDeliveryAddress, @NonNull Group checkoutGroupOrderSummary,
      @NonNull Group checkoutGroupSingleUse, @NonNull Group checkoutGroupTip,
      @NonNull NestedScrollView checkoutNestedScrollView,
      @NonNull FrameLayout checkoutPaymentFrame, @NonNull SideTextButton checkoutPlaceorder,
      @NonNull TextView checkoutSvAddTip, @NonNull TextView checkoutSvDeliveryAddressChange,
      @NonNull View checkoutSvDeliveryAddressDivider,
      @NonNull TextView checkoutSvDeliveryInstruction, @NonNull View checkoutSvDivider1,
      @NonNull View checkoutSvDivider10, @NonNull View checkoutSvDivider2,
      @NonNull View checkoutSvDivider3, @NonNull View checkoutSvDivider4,
      @NonNull View checkoutSvDivider5, @NonNull View checkoutSvDivider6,
      @NonNull View checkoutSvDivider7, @NonNull View checkoutSvDivider8,
      @NonNull View checkoutSvDivider9, @NonNull View checkoutSvDividerSingleUse,
      @NonNull TextView checkoutSvGreetingsBody, @NonNull TextView checkoutSvGreetingsTitle,
      @NonNull RecyclerView checkoutSvOrdersummaryList,
      @NonNull TextView checkoutSvOrdersummaryTitle,
      @NonNull TextView checkoutSvPaymentMethodTitle,
      @NonNull TextView checkoutSvPickupordeliveryAddressLine1,
      @NonNull TextView checkoutSvPickupordeliveryAddressLine2,
      @NonNull MapView checkoutSvPickupordeliveryMap,
      @NonNull TextView checkoutSvPickupordeliveryText,
      @NonNull TextView checkoutSvPickupordeliveryTitle, @NonNull TextView checkoutSvPromocode,
      @NonNull Switch checkoutSvSingleUse, @NonNull RecyclerView checkoutSvSubpriceList,
      @NonNull RecyclerView checkoutSvTipList, @NonNull TextView checkoutSvTotalTitle,
      @NonNull TextView checkoutSvTotalValue, @NonNull TextView checkoutTitle,
      @NonNull ConstraintLayout homeRoot) {
    this.rootView = rootView;
    this.checkoutBack = checkoutBack;
    this.checkoutCurbsideChange = checkoutCurbsideChange;
    this.checkoutCurbsideInfo = checkoutCurbsideInfo;
    this.checkoutCurbsideRoot = checkoutCurbsideRoot;
    this.checkoutCurbsideTitle = checkoutCurbsideTitle;
    this.checkoutDivider1 = checkoutDivider1;
    this.checkoutDivider2 = checkoutDivider2;
    this.checkoutGroupDeliveryAddress = checkoutGroupDeliveryAddress;
    this.checkoutGroupOrderSummary = checkoutGroupOrderSummary;
    this.checkoutGroupSingleUse = checkoutGroupSingleUse;
    this.checkoutGroupTip = checkoutGroupTip;
    this.checkoutNestedScrollView = checkoutNestedScrollView;
    this.checkoutPaymentFrame = checkoutPaymentFrame;
    this.checkoutPlaceorder = checkoutPlaceorder;
    this.checkoutSvAddTip = checkoutSvAddTip;
    this.checkoutSvDeliveryAddressChange = checkoutSvDeliveryAddressChange;
    this.checkoutSvDeliveryAddressDivider = checkoutSvDeliveryAddressDivider;
    this.checkoutSvDeliveryInstruction = checkoutSvDeliveryInstruction;
    this.checkoutSvDivider1 = checkoutSvDivider1;
    this.checkoutSvDivider10 = checkoutSvDivider10;
    this.checkoutSvDivider2 = checkoutSvDivider2;
    this.checkoutSvDivider3 = checkoutSvDivider3;
    this.checkoutSvDivider4 = checkoutSvDivider4;
    this.checkoutSvDivider5 = checkoutSvDivider5;
    this.checkoutSvDivider6 = checkoutSvDivider6;
    this.checkoutSvDivider7 = checkoutSvDivider7;
    this.checkoutSvDivider8 = checkoutSvDivider8;
    this.checkoutSvDivider9 = checkoutSvDivider9;
    this.checkoutSvDividerSingleUse = checkoutSvDividerSingleUse;
    this.checkoutSvGreetingsBody = checkoutSvGreetingsBody;
    this.checkoutSvGreetingsTitle = checkoutSvGreetingsTitle;
    this.checkoutSvOrdersummaryList = checkoutSvOrdersummaryList;
    this.checkoutSvOrdersummaryTitle = checkoutSvOrdersummaryTitle;
    this.checkoutSvPaymentMethodTitle = checkoutSvPaymentMethodTitle;
    this.checkoutSvPickupordeliveryAddressLine1 = checkoutSvPickupordeliveryAddressLine1;
    this.checkoutSvPickupordeliveryAddressLine2 = checkoutSvPickupordeliveryAddressLine2;
    this.checkoutSvPickupordeliveryMap = checkoutSvPickupordeliveryMap;
    this.checkoutSvPickupordeliveryText = checkoutSvPickupordeliveryText;
    this.checkoutSvPickupordeliveryTitle = checkoutSvPickupordeliveryTitle;
    this.checkoutSvPromocode = checkoutSvPromocode;
    this.checkoutSvSingleUse = checkoutSvSingleUse;
    this.checkoutSvSubpriceList = checkoutSvSubpriceList;
    this.checkoutSvTipList = checkoutSvTipList;
    this.checkoutSvTotalTitle = checkoutSvTotalTitle;
    this.checkoutSvTotalValue = checkoutSvTotalValue;
    this.checkoutTitle = checkoutTitle;
    this.homeRoot = homeRoot;
  }

  /**
   * Satisfies ViewBinding by returning the ConstraintLayout that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no parent to build LayoutParams from, so it drops the
   * root element's layout_ attributes and returns a detached view.
   */
  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because parent.addView runs on it.
   */
  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes become LayoutParams of the parent's
    // type. attachToRoot stays false because with true LayoutInflater returns the parent, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    // Attaching happens here, after inflation, so root still refers to the layout's own top view
    // when it reaches bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of a tree inflated from the checkout layout. A view that has a matching id
   * but an incompatible class fails with a ClassCastException at its assignment, not with the
   * missing-view message. findChildViewById returns its generic type without a check, so the cast
   * happens only when the result is assigned.
   */
  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // A normal run ends with the return at the end of this block. Control therefore reaches the
    // code after it only through break, with id still holding the id that failed.
    missingId: {
      // The first missing id stops the search, so only one id is reported even when several are
      // absent. For example, with checkout_back and checkout_title both missing, the message names
      // checkout_back.
      id = R.id.checkout_back;
      ImageView checkoutBack = ViewBindings.findChildViewById(rootView, id);
      if (checkoutBack == null) {
        break missingId;
      }

      id = R.id.checkout_curbside_change;
      TextView checkoutCurbsideChange = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurbsideChange == null) {
        break missingId;
      }

      id = R.id.checkout_curbside_info;
      // Fetched as a plain View because the field keeps a nested binding instead. The null check
      // runs first so that only a found view reaches ItemCurbsideVehicleViewBinding.bind.
      View checkoutCurbsideInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurbsideInfo == null) {
        break missingId;
      }
      // An exception thrown inside this nested bind is not caught here. It leaves the method
      // directly and bypasses the missing-id report below.
      ItemCurbsideVehicleViewBinding binding_checkoutCurbsideInfo = ItemCurbsideVehicleViewBinding.bind(checkoutCurbsideInfo);

      id = R.id.checkout_curbside_root;
      ConstraintLayout checkoutCurbsideRoot = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurbsideRoot == null) {
        break missingId;
      }

      id = R.id.checkout_curbside_title;
      TextView checkoutCurbsideTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutCurbsideTitle == null) {
        break missingId;
      }

      id = R.id.checkout_divider1;
      View checkoutDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDivider1 == null) {
        break missingId;
      }

      id = R.id.checkout_divider2;
      View checkoutDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDivider2 == null) {
        break missingId;
      }

      id = R.id.checkout_group_delivery_address;
      Group checkoutGroupDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGroupDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.checkout_group_order_summary;
      Group checkoutGroupOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGroupOrderSummary == null) {
        break missingId;
      }

      id = R.id.checkout_group_single_use;
      Group checkoutGroupSingleUse = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGroupSingleUse == null) {
        break missingId;
      }

      id = R.id.checkout_group_tip;
      Group checkoutGroupTip = ViewBindings.findChildViewById(rootView, id);
      if (checkoutGroupTip == null) {
        break missingId;
      }

      // The later lookups are made against rootView rather than this scroll view, and they find
      // views wherever they sit under the root, including inside it.
      id = R.id.checkout_nestedScrollView;
      NestedScrollView checkoutNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutNestedScrollView == null) {
        break missingId;
      }

      id = R.id.checkout_payment_frame;
      FrameLayout checkoutPaymentFrame = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPaymentFrame == null) {
        break missingId;
      }

      id = R.id.checkout_placeorder;
      SideTextButton checkoutPlaceorder = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPlaceorder == null) {
        break missingId;
      }

      id = R.id.checkout_sv_add_tip;
      TextView checkoutSvAddTip = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvAddTip == null) {
        break missingId;
      }

      id = R.id.checkout_sv_delivery_address_change;
      TextView checkoutSvDeliveryAddressChange = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDeliveryAddressChange == null) {
        break missingId;
      }

      id = R.id.checkout_sv_delivery_address_divider;
      View checkoutSvDeliveryAddressDivider = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDeliveryAddressDivider == null) {
        break missingId;
      }

      id = R.id.checkout_sv_delivery_instruction;
      TextView checkoutSvDeliveryInstruction = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDeliveryInstruction == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_1;
      View checkoutSvDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider1 == null) {
        break missingId;
      }

      // Ids are checked in the string order of their names, which is why divider_10 comes before
      // divider_2. Reordering these blocks changes which id is reported when several are missing.
      id = R.id.checkout_sv_divider_10;
      View checkoutSvDivider10 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider10 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_2;
      View checkoutSvDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider2 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_3;
      View checkoutSvDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider3 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_4;
      View checkoutSvDivider4 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider4 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_5;
      View checkoutSvDivider5 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider5 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_6;
      View checkoutSvDivider6 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider6 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_7;
      View checkoutSvDivider7 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider7 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_8;
      View checkoutSvDivider8 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider8 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_9;
      View checkoutSvDivider9 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDivider9 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_divider_single_use;
      View checkoutSvDividerSingleUse = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvDividerSingleUse == null) {
        break missingId;
      }

      id = R.id.checkout_sv_greetings_body;
      TextView checkoutSvGreetingsBody = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvGreetingsBody == null) {
        break missingId;
      }

      id = R.id.checkout_sv_greetings_title;
      TextView checkoutSvGreetingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvGreetingsTitle == null) {
        break missingId;
      }

      id = R.id.checkout_sv_ordersummary_list;
      RecyclerView checkoutSvOrdersummaryList = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvOrdersummaryList == null) {
        break missingId;
      }

      id = R.id.checkout_sv_ordersummary_title;
      TextView checkoutSvOrdersummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvOrdersummaryTitle == null) {
        break missingId;
      }

      id = R.id.checkout_sv_payment_method_title;
      TextView checkoutSvPaymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPaymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.checkout_sv_pickupordelivery_address_line1;
      TextView checkoutSvPickupordeliveryAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPickupordeliveryAddressLine1 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_pickupordelivery_address_line2;
      TextView checkoutSvPickupordeliveryAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPickupordeliveryAddressLine2 == null) {
        break missingId;
      }

      id = R.id.checkout_sv_pickupordelivery_map;
      // The map view is only found and stored here; no map setup happens in bind.
      MapView checkoutSvPickupordeliveryMap = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPickupordeliveryMap == null) {
        break missingId;
      }

      id = R.id.checkout_sv_pickupordelivery_text;
      TextView checkoutSvPickupordeliveryText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPickupordeliveryText == null) {
        break missingId;
      }

      id = R.id.checkout_sv_pickupordelivery_title;
      TextView checkoutSvPickupordeliveryTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPickupordeliveryTitle == null) {
        break missingId;
      }

      id = R.id.checkout_sv_promocode;
      TextView checkoutSvPromocode = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvPromocode == null) {
        break missingId;
      }

      id = R.id.checkout_sv_single_use;
      // The element with this id must be an android.widget.Switch or a subclass; any other switch
      // class fails the cast at this assignment.
      Switch checkoutSvSingleUse = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvSingleUse == null) {
        break missingId;
      }

      id = R.id.checkout_sv_subprice_list;
      RecyclerView checkoutSvSubpriceList = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvSubpriceList == null) {
        break missingId;
      }

      id = R.id.checkout_sv_tip_list;
      RecyclerView checkoutSvTipList = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvTipList == null) {
        break missingId;
      }

      id = R.id.checkout_sv_total_title;
      TextView checkoutSvTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvTotalTitle == null) {
        break missingId;
      }

      id = R.id.checkout_sv_total_value;
      TextView checkoutSvTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutSvTotalValue == null) {
        break missingId;
      }

      id = R.id.checkout_title;
      // This is the last lookup; passing it means every required child was found.
      TextView checkoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTitle == null) {
        break missingId;
      }

      // Casts instead of looking the root up, so the root itself needs no id. A root that is not a
      // ConstraintLayout throws ClassCastException here, only after all the child lookups have
      // passed.
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      // rootView and homeRoot receive the same cast object.
      return new FragmentCheckoutBinding((ConstraintLayout) rootView, checkoutBack,
          checkoutCurbsideChange, binding_checkoutCurbsideInfo, checkoutCurbsideRoot,
          checkoutCurbsideTitle, checkoutDivider1, checkoutDivider2, checkoutGroupDeliveryAddress,
          checkoutGroupOrderSummary, checkoutGroupSingleUse, checkoutGroupTip,
          checkoutNestedScrollView, checkoutPaymentFrame, checkoutPlaceorder, checkoutSvAddTip,
          checkoutSvDeliveryAddressChange, checkoutSvDeliveryAddressDivider,
          checkoutSvDeliveryInstruction, checkoutSvDivider1, checkoutSvDivider10, checkoutSvDivider2,
          checkoutSvDivider3, checkoutSvDivider4, checkoutSvDivider5, checkoutSvDivider6,
          checkoutSvDivider7, checkoutSvDivider8, checkoutSvDivider9, checkoutSvDividerSingleUse,
          checkoutSvGreetingsBody, checkoutSvGreetingsTitle, checkoutSvOrdersummaryList,
          checkoutSvOrdersummaryTitle, checkoutSvPaymentMethodTitle,
          checkoutSvPickupordeliveryAddressLine1, checkoutSvPickupordeliveryAddressLine2,
          checkoutSvPickupordeliveryMap, checkoutSvPickupordeliveryText,
          checkoutSvPickupordeliveryTitle, checkoutSvPromocode, checkoutSvSingleUse,
          checkoutSvSubpriceList, checkoutSvTipList, checkoutSvTotalTitle,
          checkoutSvTotalValue, checkoutTitle, homeRoot);
    }
    // getResourceName turns the numeric id into its "package:id/name" form, so the message reads
    // for example "...:id/checkout_title" instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so no partly filled binding ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
