/*
 * Renames the template selected in the applet's template box. It prompts with the current name and
 * rejects names that contain a colon or either quote, or that are already taken. It then drops the
 * old entry and stores one under the new name.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

final class TemplateRenameListener implements ActionListener
{
  private JPanel panel;
  private ChartApplet applet;

  TemplateRenameListener(ChartApplet applet, JPanel panel) {
    this.applet = applet;
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent actionEvent) {
    String name = (String)applet.templateBox.getSelectedItem();
    String message = JOptionPane.showInputDialog(panel, LocalizedStrings.getText(IntConstants.RENAME_TEMPLATE_PROMPT), name);
    // A cancelled dialog returns null, and nothing changes.
    if (message == null)
      return;
    // Colons and quotes would break the stored "name:data" template format
    if ((message.indexOf(':') >= 0)
        || (message.indexOf('"') >= 0)
        || (message.indexOf('\'') >= 0)) {
      applet.showMessage("Sorry, the template name should contain only alphanumeric characters.", "Error");
      return;
    }
    // Entering the same name again does nothing, so the duplicate check never rejects a template's
    // own name.
    if (!message.equals(name)) {
      if (applet.templates.containsKey(message)) {
        applet.showMessage("Sorry, the name '" + message + "' already exists.", "Error");
        return;
      }
      applet.templates.remove(name);
      // The stored value is the new name, a colon and the applet's current template suffix.
      String appendix = message + ":" + applet.getTemplateSuffix();
      applet.storeTemplate(message, appendix);
      applet.templateBox.setSelectedItem(message);
      applet.templateBox.updateUI();
    }
  }
}
