// Stand-in for the sign-in library's login screen (the library cannot be had here): an email field
// and a sign-in button. It keeps the signed-in account in the library's preferences ("sportid") and
// finishes OK; started with "extra_email" (a step of registration) it gives that email back.
package nu.veldezo.sportid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.edit

class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = EditText(this).apply {
            hint = "Email"
            setText(intent.getStringExtra("extra_email"))
        }
        val signIn = Button(this).apply { text = "Sign in" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(signIn)
        })
        signIn.setOnClickListener {
            getSharedPreferences("sportid", Context.MODE_PRIVATE).edit { putString("account", email.text.toString()) }
            setResult(RESULT_OK, Intent().putExtra("extra_email", intent.getStringExtra("extra_email")))
            finish()
        }
    }
}
