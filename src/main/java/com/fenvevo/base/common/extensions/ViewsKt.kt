/*
 * Extension functions for Android views covering visibility toggles, padding growth, popup menus,
 * keyboard dismissal, throttled clicks, recursive traversal of view trees and a header icon tinted
 * from a theme attribute. The popup built from a view binding uses iterateRecursively to attach a
 * click handler to each leaf view. hideKeyboardWhenTappingOn relies on hideKeyboard. Each function
 * acts directly on its receiver and keeps no state of its own.
 */
package com.fenvevo.base.common.extensions

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.getSystemService
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import circuitui.R
import toast.ToastStyle
import com.fenvevo.base.common.util.ThemeUtils
import com.fenvevo.designlib.circuitui.components.StackOfToastsLayout
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar

fun View.visible() {
  visibility = View.VISIBLE
}

fun View.invisible() {
  visibility = View.INVISIBLE
}

fun View.gone() {
  visibility = View.GONE
}

fun View.visible(
  isVisible: Boolean,
  hideCompletely: Boolean = false,
) {
  // isVisible takes priority over hideCompletely, so visible(false) gives INVISIBLE and
  // visible(false, true) gives GONE.
  visibility = when {
    isVisible -> View.VISIBLE
    hideCompletely -> View.GONE
    else -> View.INVISIBLE
  }
}

fun View.addPaddingOpt(
  left: Int = 0,
  top: Int = 0,
  right: Int = 0,
  bottom: Int = 0,
) {
  // Adds to the existing padding rather than replacing it: with paddingLeft 8 and left = 4, the
  // new left padding is 12. A side left at the default of 0 is unchanged.
  setPadding(
    paddingLeft + left,
    paddingTop + top,
    paddingRight + right,
    paddingBottom + bottom,
  )
}

fun View.showPopupMenu(
  menuItems: List<Pair<Int, Int>>,
  onClick: (Int) -> Unit,
) {
  PopupMenu(context, this).apply {
    // Each pair is (item id, string resource label), and every item gets the same order value. The
    // id is what onClick receives.
    menuItems.forEach { menuItem ->
      menu.add(Menu.NONE, menuItem.first, Menu.FIRST, menuItem.second)
    }
    setOnMenuItemClickListener { menuItem ->
      onClick(menuItem.itemId)
      // Returning true marks the click as handled.
      true
    }
  }.show()
}

fun <T : ViewBinding>View.showPopupMenu(
  bindingInflater: (LayoutInflater) -> T,
  onInflate: (T.() -> Unit) = { },
  onClick: (View.() -> Unit)
) {
  val inflater = LayoutInflater.from(this.context)
  val binding = bindingInflater.invoke(inflater)
  onInflate.invoke(binding)
  // Measuring here makes measuredHeight available for the popup height set below.
  binding.root.measure(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
  )
  val popupWindow = PopupWindow(
    binding.root,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true,
  ).apply {
    width = ViewGroup.LayoutParams.WRAP_CONTENT
    height = binding.root.measuredHeight
    elevation = 15F
    (binding.root as ViewGroup).iterateRecursively { view ->
      view.setOnClickListener {
        // Only leaf views get this listener, because iterateRecursively never passes ViewGroups.
        // onClick receives the tapped leaf, and the popup then closes.
        onClick.invoke(view)
        dismiss()
      }
    }
  }
  // Anchors the popup below this view with no offset.
  popupWindow.showAsDropDown(this, 0, 0, Gravity.START or Gravity.CENTER_VERTICAL)
  PopupWindowCompat.setWindowLayoutType(popupWindow, 256)
}

fun View.hideKeyboard() {
  // Does nothing if the input method service can't be obtained.
  context.getSystemService<InputMethodManager>()
    ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Note that this method will intercept touch events on the [ViewGroup]. Therefore, other click
 * listeners will not be called.
 */
@SuppressLint("ClickableViewAccessibility")
fun ViewGroup.hideKeyboardWhenTappingOn() {
  isClickable = true
  isFocusableInTouchMode = true
  // On ACTION_DOWN the keyboard is hidden and this group takes focus, which isFocusableInTouchMode
  // allows. Returning true consumes every touch event.
  setOnTouchListener { view, event ->
    if (event.action == MotionEvent.ACTION_DOWN) {
      view.hideKeyboard()
      requestFocus()
    }
    true
  }
}

fun DialogFragment?.isShowing(): Boolean {
  // Returns false for a null receiver, a missing or hidden dialog, or a fragment being removed.
  return this != null && dialog != null && dialog?.isShowing == true && !isRemoving
}

@JvmOverloads
fun View.setOnClickListenerThrottled(
  clickSpanMillis: Long = 500L,
  block: () -> Unit,
) {
  setOnClickListener(OnClickListenerThrottled(block, clickSpanMillis))
}

/**
 * Depth-first: action runs only on non-ViewGroup descendants, so containers themselves are never
 * passed. An empty group does nothing.
 */
fun ViewGroup.iterateRecursively(action: (View) -> Unit) {
  for (i in 0 until this.childCount) {
    val child = getChildAt(i)
    if (child is ViewGroup) {
      child.iterateRecursively(action)
    } else {
      action(child)
    }
  }
}

fun SumUpHeaderBar.setPrimaryColorTintedIcon(icon: Int) {
  // Nothing is set if the drawable can't be resolved. The drawable is wrapped so that
  // DrawableCompat can apply the accent tint.
  AppCompatResources.getDrawable(context, icon)?.let { drawable ->
    DrawableCompat.wrap(drawable).apply {
      DrawableCompat.setTint(this, ThemeUtils.getColorFromThemeAttribute(R.attr.circuitUi_tokens_foreground_Accent, context))
    }.also {
      setActionIcon(it)
    }
  }
}

fun TextView.setTextOrGone(text: String?) {
  // Blank text such as "  " also hides the view. Otherwise the text is set and the view is shown.
  if (text.isNullOrBlank()) {
    this.gone()
  } else {
    this.text = text
    this.visible()
  }
}

fun StackOfToastsLayout.displayToast(description: String, style: ToastStyle = ToastStyle.Confirm, dismissibleByUser: Boolean = true) {

}

fun StackOfToastsLayout.displayToast(description: Int, style: ToastStyle = ToastStyle.Confirm, dismissibleByUser: Boolean = true) {

}
