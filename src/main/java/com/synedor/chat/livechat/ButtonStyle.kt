/*
 * Holds the colors, text style and shape for a button, with a companion factory that takes its
 * colors from the current Material theme's enabled-button colors.
 */
package com.synedor.chat.livechat

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

/**
 * Style definition for buttons.
 */
data class ButtonStyle(
    val backgroundColor: Color = Color(0xFF6200EE),
    val contentColor: Color = Color.White,
    val textStyle: TextStyle,
    val shape: Shape = RectangleShape
){
    companion object {

        /**
         * Creates a default button style from the Material button colors.
         */
        @Composable
        fun defaultStyle() : ButtonStyle {
            // This is Composable because buttonColors() reads the current MaterialTheme, so
            // defaultStyle can only be called during composition.
            val buttonColors: ButtonColors = ButtonDefaults.buttonColors()
            // Passing true selects the enabled-state colors, and value unwraps the returned State.
            // The shape falls back to RectangleShape, and textStyle must be given because it has
            // no default.
            return ButtonStyle(
                backgroundColor = buttonColors.backgroundColor(true).value,
                contentColor = buttonColors.contentColor(true).value,
                textStyle = TextStyle.Default
            )
        }
    }
}
