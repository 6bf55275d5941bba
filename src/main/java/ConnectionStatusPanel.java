import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Connection status
 */
public final class ConnectionStatusPanel extends JPanel implements ChannelState
{
    /**
     * New state of connection.
     * 
     * @return <em>true</em> if the connection state changed to the
     *         provided <em>newState</em>.
     */
    public final boolean setState(int newState)
    {
        if (state != newState) {
            // The icon is switched later on the event thread.
            SwingUtilities.invokeLater(new StatusUpdater(this, newState));
            state = newState;
            return true;
        } else
            return false;
    }

    /* Fields. */
    private JLabel titleLabel = null;
    private JPanel cardPanel = null;
    final StatusIcon[] icons =
    { new DisconnectedIcon(),
            new LoggingInIcon(),
            new IdleIcon(),
            new UpIcon(),
            new DownIcon(),
            new UpDownIcon()
    };
    private final int iconCount;

    /* Trackers. */
    private int state; // Current state.
    private CardLayout cardLayout;

    /**
     * Construct.
     */
    public ConnectionStatusPanel()
    {
        // Labels for each state.
        String[] stateLabels =
        { "Disconnected",
                "Logging In..",
                "Connected",
                "Connected",
                "Connected",
                "Connected" };
        state = 0;
        GridBagConstraints gridBag, gridBag2;
        {
            gridBag = new GridBagConstraints();
            gridBag.gridx = 1;
            gridBag.weightx = 1.0D;
            gridBag.fill = GridBagConstraints.BOTH;
            gridBag.insets = new Insets(0, 4, 0, 0);
            gridBag.gridy = 0;
            // Connection label
            titleLabel = new JLabel();
            titleLabel.setText("Connection");
            titleLabel.setForeground(Color.white);
            setLayout(new GridBagLayout());
            setSize(135, 31);
            setOpaque(false);
            add(titleLabel, gridBag);
            // Card panel
            gridBag2 = new GridBagConstraints();
            gridBag2.gridx = 0;
            gridBag2.gridy = 0;
            gridBag2.fill = GridBagConstraints.BOTH;
            cardLayout = new CardLayout();
            cardPanel = new JPanel(cardLayout);
            cardPanel.setOpaque(false);
            add(cardPanel, gridBag2);
        }
        // Set up card panel with icons.
        iconCount = icons.length;
        for (int i = 0; i < iconCount; ++i) {
            cardPanel.add(icons[i], icons[i].fileName);
            cardLayout.addLayoutComponent(icons[i], icons[i].fileName);
            if (state == i)
                showIcon(icons[i]);
        }
        titleLabel.setVisible(false);
        Dimension dimension = new Dimension(22, 22);
        setSize(dimension);
        setMinimumSize(dimension);
        setPreferredSize(dimension);
    }

    /**
     * Set color for background behind the icons (also valid for the entire
     * status panel).
     */
    public final void setPanelColor(Color color)
    {
        super.setBackground(color);
        cardPanel.setBackground(color);
        cardPanel.setOpaque(true);
    }

    /**
     * Show an icon.
     */
    final void showIcon(StatusIcon icon)
    {
        cardLayout.show(cardPanel, icon.fileName);
    }

    /**
     * Implements <EM>JComponent.paint</EM>.
     * 
     * @param gr
     *            Graphics context in which to draw.
     */
    @Override
    public final void paint(Graphics gr)
    {
        super.paint(gr);
    }
}
