package com.sollario.feedapp

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Text-size slider of the article screens; step n stands for the multiplier 0.25 + 0.25 * n.
 */
class CustomSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs)
