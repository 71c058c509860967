package customization

import java.io.Serializable

/** How the sign-in screens look: the app's colour and their enter and exit animations. */
class ActivityCustomization(val color: Int?, val animations: IntArray) : Serializable
