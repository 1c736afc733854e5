/*
 * Sets the action bar subtitle, inflates the help layout and fills its two text views with fixed
 * text: a list of what the app does not yet calculate, followed by a support note, and an as-is
 * warranty disclaimer.
 */
package com.talnetor.ihs_v02_dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Readme extends AppCompatActivity


{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readme);

        getSupportActionBar().setSubtitle("Help| Readme");


        // Both views are looked up after setContentView; if the layout lacks either ID,
        // findViewById returns null and the following setText throws.
        TextView Content_Warning = findViewById(R.id.tvWarnings);
        // The text is joined from string literals with \n separators, so each piece shows on its
        // own line; it is hard-coded rather than read from string resources, so it shows the same
        // on every device language.
        String WarningString =
                "What does not do this version?\n" +
                        "* Calculate flow in closed loops.\n" +
                        "* Calculate return lines for hot water to storage tanks.\n" +
                        "* Does not generate list of materials.\n" +
                        " \n" +
                        "We hope this issues will be fixed in next releases.\n" +
                        "If the app crashes please contact to support@app.example for technical support.\n" +
                        " \n" +
                        "Why Crapper? Just because we like it. And because Thomas Crapper invented the flush toilet." +
                        "Icon for crapper was made by [Freepik] and shared by www.flaticon.com \n";

        Content_Warning.setText(WarningString);

        TextView EULA = findViewById(R.id.EulaText);
        String EULATEXT2 = "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, " +
                "EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, " +
                "FITNESS FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS " +
                "OR COPYRIGHT HOLDERS BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN " +
                "ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE " +
                "SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.";
        EULA.setText(EULATEXT2);

    }

}
