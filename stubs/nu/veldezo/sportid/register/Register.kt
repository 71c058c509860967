// Stand-in for the sign-in library's registration (the library cannot be had here): RegisterActivity
// shows a form fragment (an email field, a gender field with its popup, a create button), then signs
// the new account in through LoginActivity as its last step, whose result it hands on.
package nu.veldezo.sportid.register

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.settings.SettingsActionListener
import app.ui.actions.ActionClickListener
import nu.veldezo.sportid.login.LoginActivity

@Suppress("UNCHECKED_CAST")
class RegisterActivity : FragmentActivity() {
    private val signIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SettingsActionListener(this) as ActivityResultCallback<ActivityResult>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val form = if (intent.getBooleanExtra("extra_uses_poe_editor", false)) MaterialRegisterFragment() else VeldezoRegisterFragment()
            supportFragmentManager.beginTransaction().add(android.R.id.content, form).commit()
        }
    }

    fun createAccount(email: String) = signIn.launch(Intent(this, LoginActivity::class.java).putExtra("extra_email", email))
}

/** The registration form; the two styles differ only in how they hook up the gender popup. */
abstract class RegisterForm : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val email = EditText(context).apply { hint = "Email" }
        val gender = TextView(context).apply { text = "Gender" }
        val popup = PopupMenu(context, gender).apply {
            listOf("Female", "Male", "Other").forEach { menu.add(it) }
            setOnMenuItemClickListener { gender.text = it.title; true }
        }
        gender.setOnClickListener(listener(popup))
        val create = Button(context).apply {
            text = "Create account"
            setOnClickListener { (requireActivity() as RegisterActivity).createAccount(email.text.toString()) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(gender)
            addView(create)
        }
    }

    abstract fun listener(popup: PopupMenu): View.OnClickListener
}

class MaterialRegisterFragment : RegisterForm() {
    override fun listener(popup: PopupMenu) = ActionClickListener(this, popup)
}

class VeldezoRegisterFragment : RegisterForm() {
    override fun listener(popup: PopupMenu) = ActionClickListener(this, popup)
}
