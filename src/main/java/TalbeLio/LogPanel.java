package TalbeLio;

//dit is het logpanel dat de regels van het log in de UI laat zien, het log
//en de log panel zijn aan elkaar gekoppeld
public class LogPanel extends javax.swing.JPanel {

    //het log is het log
    private Log log;
    //jscrollpane wordt gevult met textarea
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;

    //de constructor maakt het panel aan en het log
    public LogPanel() {

        initComponents();

        // The Log is created after initComponents, because its writeLine calls update(), which
        // appends to jTextArea1.
        log = new Log(this);
    }

    //deze methode wordt aangeroepen als de log een regel moet updaten
    public void update() {
        // This always shows the last line of the log held here, whichever Log called update().
        jTextArea1.append(log.getLastLine() + "\n");
    }

    //dit is de methode die wordt gegenereerd, deze maakt de
    //jscrollpane en textarea aan
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
    }

    //een simpele get-methode die het log returned
    public Log getLog() {
        return log;
    }

    //een simpele set-methode die het log opslaat
    public void setLog(Log log) {
        // From now on update() reads from this log. The previous Log still calls update() on this
        // panel.
        this.log = log;
    }
}
