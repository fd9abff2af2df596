/*
 * Settles the app's reference code from the midlet's "refcode" application property or, when that
 * property is absent, from the first line of the bundled resource file. The code is logged and
 * then kept with a leading space; prefix has a default, and the other public fields are left for
 * callers to set.
 */
package unnamed;

import com.rennovel.framework.tools.PiPoDesigner;

import com.rennovel.mygame.game.PiPoOnline;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class AppConfig {
  public String refCode;
  public String prefix = "AG";
  public String version;
  public String region;
  public String serverUrl;
  public String serverName;

  public AppConfig(PiPoOnline midlet) {
    this.refCode = midlet.getAppProperty("refcode");
    if(this.refCode == null) {
      try {
        this.refCode = this.readRefCodeFile("/resource.dat");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    System.out.println((new StringBuffer()).append("Refrences Code : ").append(this.refCode).toString());
    // A null code from a failed read becomes " null" here, because StringBuffer appends a null
    // string as that text.
    this.refCode = (new StringBuffer()).append(" ").append(this.refCode).toString();
  }

  // reads the first line of the resource and returns the trimmed text after the first ':'
  private String readRefCodeFile(String resPath) throws IOException {
    Reader reader = new InputStreamReader(this.getClass().getResourceAsStream(resPath));
    StringBuffer line = new StringBuffer("");

    int read;
    while((read = reader.read()) != -1) {
      if(read == 10) {
        break;
      }

      line.append((char)read);
    }

    String[] parts = PiPoDesigner.split(line.toString(), ':');
    String value = parts[1];
    return value.trim();
  }
}
