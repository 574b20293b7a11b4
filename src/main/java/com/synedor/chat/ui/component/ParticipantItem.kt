package com.synedor.chat.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * 참여자 항목
 * @param name: 참여자 이름
 * @param avatar: 아바타 상태
 * @param isHighlighted: 하이라이트 여부
 * @param isWarning: 경고 여부
 * @param isDisabled: 비활성화 여부
 */
@Composable
fun ParticipantItem(
    name: String,
    avatar: String,
    isHighlighted: Boolean = false,
    isWarning: Boolean = false,
    isDisabled: Boolean = false
) {
    // 배경색과 텍스트 색상 정의
    val (bgColor, textColor, fontWeight) = when {
        // The branch order sets precedence when flags overlap: highlighted beats warning, and
        // warning beats disabled. For example, isWarning and isDisabled both true give the warning
        // style.
        isHighlighted -> Triple(Color.Yellow, Color.Black, FontWeight.Bold)            // 하이라이트: Yellow 배경, Black, Bold
        isWarning -> Triple(Color(0xFFDFF0D8), Color.Gray, FontWeight.Bold)            // 경고: 연녹색 배경, Gray, Bold
        isDisabled -> Triple(Color(0xFFE0F7FA), Color.Gray, FontWeight.Bold)           // 비활성화: 연하늘색 배경, Gray, Bold
        else -> Triple(Color.Transparent, Color.Gray, FontWeight.Normal)     // 기본: 투명 배경, Gray, Normal
    }


    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //아바타 이미지 표시
        ProfileImage(url = avatar, name = name)
        Spacer(modifier = Modifier.width(8.dp))

        // 참여자 이름과 배경색을 포함하는 Text
        Text(
            text = buildAnnotatedString {
                // The background comes from the span, so it covers only the name's glyphs, not the
                // whole row. An empty name shows no background at all.
                withStyle(

                    SpanStyle(
                        color = textColor,             // 텍스트 색상
                        background = bgColor,          // 배경색
                        fontWeight = fontWeight        // 텍스트 굵기
                    )
                ) {
                    append(name)                      // 참여자 이름 추가
                }
            },
        )
    }
}
