/*
 * Shows a placeholder for an empty or unavailable screen: a 64 dp image, a bold title and an
 * optional subtitle. They are stacked in a fixed-width column, and that column is centered in a
 * box that fills all available space.
 */
package app.colors

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * image is a drawable resource id for painterResource, and the image has no content description,
 * so accessibility services treat it as decorative.
 */
@Composable
fun UnavailableView(
    image: Int,
    title: String,
    subtitle: String? = null,
    width: Dp = 150.dp
) {
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The fixed width (150 dp by default) makes long text wrap inside the column. spacedBy
        // adds 5 dp between each pair of children, so there are two gaps with a subtitle and one
        // without.
        Column(
            modifier = Modifier.width(width),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = image),
                modifier = Modifier.size(64.dp),
                contentDescription = null
            )
            // fillMaxWidth with center alignment keeps each wrapped line centered, and the 0.8
            // alpha dims the text slightly.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.8f),
                fontWeight = FontWeight.Bold,
                fontSize = ThemeDimens.titleTextSize(),
                textAlign = TextAlign.Center
            )
            // A null subtitle skips the Text and its gap entirely, but an empty string still adds
            // an empty line and a 5 dp gap.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.8f),
                    fontSize = ThemeDimens.subtitleTextSize(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
