package com.zalrofen.services.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Root of a loading placeholder row: its children are plain shapes standing in for the content
 * until it arrives.
 */
class SkeletonLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
