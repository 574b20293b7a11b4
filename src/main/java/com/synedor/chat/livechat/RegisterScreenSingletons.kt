/*
 * Exposes a fixed RowScope content lambda that shows the localized back-to-login string in body2
 * typography.
 */
package com.synedor.chat.livechat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.synedor.chat.resources.Res
import com.synedor.chat.resources.back_to_login
import org.jetbrains.compose.resources.stringResource

object RegisterScreenSingletons {

    @Composable
    private fun RowScope.BackToLoginLabel() {
        Text(
            text = stringResource(Res.string.back_to_login),
            style = MaterialTheme.typography.body2
        )
    }

    /**
     * Created once inside the object, so every read returns the same lambda instance.
     */
    val rowContent: @Composable RowScope.() -> Unit = {
        BackToLoginLabel()
    }
}
