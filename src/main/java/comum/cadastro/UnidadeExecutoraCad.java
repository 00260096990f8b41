/*
 * Swing panel for creating and editing one row of CONTABIL_UNIDADE with TIPO_UNIDADE 'E', linked
 * to a parent row of type 'U' that is found by the prefix of the masked code. The constructor
 * chosen sets the mode: without key values the panel inserts, and with key values it loads the
 * single matching row through exibirDadosItem and later updates it. Each key release in the code
 * field reruns exibirUnidadeAdm, which keeps id_adm and the read-only parent display in step with
 * what is typed. salvar validates first; inserir or alterar then builds SQL from the named
 * components of pnlCentro through Util helpers and runs it through Acesso. After a successful
 * save, fechar detaches the panel and notifies the callbacks, or the fields are cleared for
 * another entry.
 */
package comum.cadastro;

import componente.Acesso;
import componente.CampoInvisivel;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel that is embedded in a parent container and removes itself from it when closed, rather than
 * being a window of its own.
 */
public class UnidadeExecutoraCad extends JPanel{

    /**
     * Builds three stacked panels in a BorderLayout: a header (pnlTopo), the form fields
     * (pnlCentro) and the button bar (pnlBaixo). Only pnlCentro is handed to the Util field
     * helpers, so any component added there with a name takes part in the generated SQL.
     */
    private void initComponents() {
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        jLabel3 = new JLabel();
        txtCodigo = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        jLabel10 = new JLabel();
        txtNome = new JTextField();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextArea2 = new JTextArea();
        txtUnidadeAdm = new EddyFormattedTextField();
        txtTribunal = new EddyNumericField();
        jLabel13 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // When the panel itself gets focus, the focus is passed on to the code field so typing
        // starts there.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Dados da Unidade Executora");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                    .add(jLabel8)
                    .addContainerGap(352, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                    .add(jLabel8)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                    .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel3.setText("Código:");

        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 11));
        // The six-digit mask matches the "##.##.##" literal used by unico and exibirUnidadeAdm;
        // changing it here means changing those literals too, or the unmasked value and its
        // prefixes will no longer line up.
        txtCodigo.setMask("##.##.##");
        // Named after the ID_UNIDADE column, the same name that the primary key array and the
        // INSERT in antesInserir use.
        txtCodigo.setName("ID_UNIDADE");
        txtCodigo.setPreferredSize(new java.awt.Dimension(153, 21));
        // Every key release triggers a database lookup of the parent unit, so the display updates
        // while the code is typed rather than on focus loss.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodigoKeyReleased(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Nome:");

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Und. Adm.:");

        txtNome.setFont(new java.awt.Font("Dialog", 1, 11));
        // The component names NOME, ATUACAO, LEGISLACAO and ID_TRIBUNAL match CONTABIL_UNIDADE
        // columns used elsewhere in this class.
        txtNome.setName("NOME");
        txtNome.setPreferredSize(new java.awt.Dimension(69, 21));

        jLabel1.setText("Campo de Atuação:");

        jScrollPane1.setName("ATUACAO");

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setName("ATUACAO");
        jScrollPane1.setViewportView(jTextArea1);

        jLabel2.setText("Legislação:");

        jTextArea2.setColumns(20);
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(5);
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setName("LEGISLACAO");
        jScrollPane2.setViewportView(jTextArea2);

        // The parent display has no name and cannot be edited or focused; it is filled only by
        // exibirUnidadeAdm and stays out of the panel-wide helpers that read named fields.
        txtUnidadeAdm.setEditable(false);
        txtUnidadeAdm.setFocusable(false);

        // Integer-only input with an empty decimal format; salvar rejects an empty value, and
        // atualizarIdTribunalPPA writes this text unquoted into an UPDATE.
        txtTribunal.setDecimalFormat("");
        txtTribunal.setIntegerOnly(true);
        txtTribunal.setName("ID_TRIBUNAL");
        txtTribunal.setPreferredSize(new java.awt.Dimension(114, 21));

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Cód. tribunal:");

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(pnlCentroLayout.createSequentialGroup()
                                                            .add(32, 32, 32)
                                                            .add(jLabel4))
                                                    .add(pnlCentroLayout.createSequentialGroup()
                                                            .add(26, 26, 26)
                                                            .add(jLabel3)))
                                            .add(jLabel10))
                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCentroLayout.createSequentialGroup()
                                                    .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 90, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                    .add(jLabel13)
                                                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                    .add(txtTribunal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                            .add(org.jdesktop.layout.GroupLayout.LEADING, txtNome, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
                                            .add(txtUnidadeAdm, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel1)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE))
                    .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel3)
                            .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel13)
                            .add(txtTribunal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(9, 9, 9)
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel10)
                            .add(txtUnidadeAdm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(7, 7, 7)
                    .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtNome, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel4))
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jLabel1)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 107, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jLabel2)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 106, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Mnemonics: F for Salvar & Fechar, C for Cancelar, O for Salvar & Novo.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", 0, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(btnIncluir)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(btnSalvar)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(169, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                            .addContainerGap(449, Short.MAX_VALUE)
                            .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap())
            )
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                    .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(btnSalvar)
                            .add(btnCancelar)
                            .add(btnIncluir))
                    .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createSequentialGroup()
                            .add(14, 14, 14)
                            .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(14, Short.MAX_VALUE))
            )
        );

        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Delegates to the code field so the panel gaining focus acts like the code field gaining it.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
            txtCodigo.requestFocus();
    }

    /**
     * Refreshes id_adm and the parent display after each keystroke; salvar reads id_adm, so it
     * always reflects the last typed code.
     */
    private void txtCodigoKeyReleased(java.awt.event.KeyEvent evt) {
        exibirUnidadeAdm();
    }

    /**
     * Salvar & Novo: with novoRegistro set, a successful inserir or alterar clears the fields and
     * refocuses the code field instead of closing.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        novoRegistro = true;
        if (aplicar()){
            // After any successful save through this button the form is switched to insert mode,
            // so the next record is inserted even when the panel was opened to edit.
            insercao = true;
        }
    }

    /**
     * Closes without saving; fechar still runs both callbacks and, in insert mode, passes the code
     * currently typed to callbackNovoRegistro.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Salvar & Fechar: with novoRegistro false, a successful save ends in fechar.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        novoRegistro = false;
        aplicar();
    }

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt) {
         Util.abrirURL("http://www2.ajuda.example/helpwiki/index.php/Comum/Cadastro de Unidades Executoras");
    }

    /**
     * Target table for every SELECT, INSERT, UPDATE and count in this class; set to
     * CONTABIL_UNIDADE by both main constructors.
     */
    private String tabela;
    /**
     * Column names of the key, ID_UNIDADE then ID_EXERCICIO; paired by index with
     * chave_primaria_valor to build WHERE clauses.
     */
    private String[] chave_primaria;
    private Acesso acesso;
    /**
     * True means aplicar inserts, false means it updates; set by the constructor and forced to
     * true after a successful Salvar & Novo.
     */
    private boolean insercao;
    private componente.Callback callback;
    /**
     * Chooses what happens after a successful save: true clears the form for another entry, false
     * closes the panel.
     */
    private boolean novoRegistro = false;
    /**
     * Optional owning screen; fechar asks it to show its own panel again after this one is
     * removed.
     */
    private UnidadeExecutora principal;
    /**
     * Organ id written into ID_ORGAO of both the new executing unit and any parent unit created by
     * antesInserir.
     */
    private String id_orgao;
    /**
     * Fiscal year used as ID_EXERCICIO in every lookup, insert and uniqueness check, and to find
     * the matching PPA row.
     */
    private int id_exercicio;
    /**
     * Id da unidade administrativa que vai ser vinculada a esta nova unidade.
     */
    private String id_adm = null; // retorno da funcao que exibe a unidade administrativa

    /**
     * Se for fornecida essa instância. Será inserida uma unidade administrativa,
     *conforme os dados digitados. A função deve verificar se já não existe uma entrada
     * na tabela para essa administrativa.
     */
    private Callback callbackNovoRegistro;

    ////// eventos
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * F5 closes the panel, just like Cancelar.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            UnidadeExecutoraCad.this.fechar();
        }
    }

    /**
     * F6 saves using whatever novoRegistro currently holds, so it closes unless Salvar & Novo was
     * pressed earlier.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            UnidadeExecutoraCad.this.aplicar();
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

        }
    }
    /**
     * One action instance per key, registered under the same string names in configurarAtalhos.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();



    //// fim eventos
    private String[] chave_primaria_valor;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo;
    /**
     * The masked code field; its unmasked text is the unit id for lookups, uniqueness checks and
     * the callback value.
     */
    private EddyFormattedTextField txtCodigo;
    private JTextField txtNome;
    private EddyNumericField txtTribunal;
    private EddyFormattedTextField txtUnidadeAdm;

    /**
     * Each key is put into all three input maps of pnlCentro so it fires whether the focus is on
     * the panel, on one of its fields, or anywhere in the window.
     */
    private void configurarAtalhos() {
        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCentro.getActionMap().put("F3", evF3);

        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCentro.getActionMap().put("F4", evF4);

        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCentro.getActionMap().put("F5", evF5);

        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCentro.getActionMap().put("F6", evF6);

        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCentro.getActionMap().put("F12", evF12);

        pnlCentro.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCentro.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCentro.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCentro.getActionMap().put("ENTER", evENTER);
    }

    /**
     * Receiver for the code of a newly entered unit; fechar calls acao with the unmasked code when
     * the panel was opened for insertion with this callback.
     */
    public static abstract class Callback{
         public abstract void acao(String codigo);
    }

    /** Creates a new instance of UnidadeExecutoraCad */
    public UnidadeExecutoraCad(Acesso acesso, int id_exercicio, String id_orgao, Callback callbackNovoRegistro, String id_unidade) {
       // Reuses the insert constructor with no owning screen and no close callback, then adds the
       // new-record callback.
       this(null, null, acesso, id_orgao, id_exercicio);
       this.callbackNovoRegistro = callbackNovoRegistro;
       // Pre-fills the code and resolves its parent unit right away, so id_adm is set before the
       // user types anything.
       txtCodigo.setText(id_unidade);
       exibirUnidadeAdm();
    }


        public UnidadeExecutoraCad(UnidadeExecutora princ, componente.Callback callback, Acesso acesso, String id_orgao, int id_exercicio) {
        
        // Components must exist before configurarAtalhos and any field access, so initComponents
        // runs first.
        this.initComponents();

       configurarAtalhos();

        tabela = "CONTABIL_UNIDADE";
        chave_primaria = new String[]{"ID_UNIDADE", "ID_EXERCICIO"};

        this.acesso = acesso;
        // Insert mode: chave_primaria_valor stays null, which fechar later uses to recognise an
        // insertion.
        insercao = true;
        this.principal = princ;
        this.callback = callback;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        
    }

    /**
     * Edit constructor: chaves must hold one value per key column, in the order ID_UNIDADE,
     * ID_EXERCICIO, already written as they should appear in SQL, because they are concatenated
     * into WHERE clauses verbatim.
     */
    public UnidadeExecutoraCad(UnidadeExecutora princ, componente.Callback callback, Acesso acesso, String[] chaves, String id_orgao, int id_exercicio) {

        this.initComponents();
        configurarAtalhos();

        tabela = "CONTABIL_UNIDADE";
        chave_primaria = new String[]{"ID_UNIDADE", "ID_EXERCICIO"};

        this.acesso = acesso;
        // Update mode; unico compares the typed code with chaves[0] and skips the duplicate check
        // when they are equal.
        insercao = false;
        this.principal = princ;
        this.callback = callback;
        this.chave_primaria_valor = chaves;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        // Loads the row first so txtCodigo holds the stored code, then looks up its parent unit
        // from that code.
        this.exibirDadosItem();
        exibirUnidadeAdm();
    }

    /**
     * Hides the panel and detaches it from its parent container; a panel that was never added only
     * becomes invisible.
     */
    private void dispose() {
        this.setVisible(false);
        if (this.getParent()!= null){
            // Removing the panel from its parent is what closes the form, since it has no window
            // of its own.
            this.getParent().remove(this);
        }        
    }

    /** 
     * Exibe os dados do item.
     */
    private void exibirDadosItem(){
        // Guards the index pairing below: a differing count between key names and values would
        // leave part of the WHERE clause unmatched.
        if (chave_primaria_valor.length != chave_primaria.length){
            JOptionPane.showMessageDialog(this, "Falha ao alterar. Número de chaves e valores não conferem!", "Erro", JOptionPane.ERROR_MESSAGE);
            this.dispose();
        }else{
            // The column list comes from the named components of pnlCentro, so the SELECT asks for
            // exactly the fields the form can display.
            String select = Util.obterCampos_nomes(pnlCentro);
            select = Util.colocarVirgula(select);
            select = "SELECT " + select;

            Vector itens = new Vector();
            for (int i=0; i < chave_primaria.length; i++){
                // Builds pairs such as ID_UNIDADE = <value> and ID_EXERCICIO = <value>, joined by
                // AND in the next step.
                itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
            }
            String where = Util.colocarAnd(itens);

            String sql = select + " FROM " + tabela + " WHERE " + where;
            System.out.println("SQL para buscar item: " + Util.quotarStr(sql));

            // Counts the matches first so that zero or several rows produce an error message
            // instead of filling the form from an arbitrary row.
            int n = acesso.nItens(tabela, where);
            if (n !=1){
                JOptionPane.showMessageDialog(this, "Itens encontrados: " + n + ". Um item único era esperado.", "Erro", JOptionPane.ERROR_MESSAGE);
                this.dispose();
            }else{

                ResultSet qry = acesso.getQuery(sql);
                try {
                    // Moves to the only row; inserirCampos_valores then copies its columns into
                    // the components of pnlCentro with matching names.
                    qry.next();
                    Util.inserirCampos_valores(pnlCentro, qry);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Não foi possível extrair os valores da tabela. Detalhes: "+e, "Erro", JOptionPane.ERROR_MESSAGE);
                    this.dispose();
                }
            }
        }


    }

    /**
     * Chooses the action from the current mode and returns whether the database write succeeded;
     * validation failures also return false.
     */
    private boolean aplicar() {
        boolean out = false;

        if (insercao) {
            out = this.inserir();
        } else {
            out = this.alterar();
        }
        return out;
    }

    /**
     * Order matters: validate, create the parent unit if needed, add the hidden extra columns,
     * then build and run the INSERT.
     */
    private boolean inserir() {
        boolean out = false;

        // This query on the whole table is passed to obterCampos_valores along with the SGBD type
        // when the values are built.
        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

        if (this.salvar()) {
            this.antesInserir();
            // With a new-record callback, a parent unit that still could not be found or created
            // stops the insert and returns false; antesInserir has already reported the failure.
            if (callbackNovoRegistro != null && id_adm == null) {
                return out;
            }
            // Adds hidden components carrying TIPO_UNIDADE, ID_ORGAO, ID_EXERCICIO and ID_PARENTE
            // to pnlCentro, the panel from which the column values are read on the next line.
            this.processarCamposExtrasInserir(this.camposExtrasInserir());
            Vector campos_valores = Util.obterCampos_valores(pnlCentro, qry, acesso.getSgbd());
            String sql = Util.montarInsert(campos_valores, tabela);
            System.out.println("SQL da insercao: " + Util.quotarStr(sql));
            out = acesso.executarSQL(sql);
            if (out) {
                // Only a successful INSERT closes the panel or clears the form; a failed one keeps
                // the typed data on screen and shows an error.
                if (!novoRegistro){
                    this.fechar();
                } else{
                    // Clearing also resets the code, and the refocus lets the next unit be typed
                    // at once.
                    Util.limparCampos(pnlCentro);
                    txtCodigo.requestFocus();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
        return out;
    }

    /**
     * Recomputes id_adm from the current code just before the UPDATE is built.
     */
    private void antesAlterar(){
        this.exibirUnidadeAdm();
    }

    /**
     * Updates the row chosen by the key values given at construction, not by the code now typed,
     * so a changed code rewrites ID_UNIDADE of that same row.
     */
    private boolean alterar() {
        boolean out = false;

        ResultSet qry = acesso.getQuery("SELECT * FROM " + tabela);

        Vector itens = new Vector();
        for (int i = 0; i < chave_primaria.length; i++) {
            // Same key pairing as in exibirDadosItem; it relies on chave_primaria_valor having
            // been set by the edit constructor.
            itens.add(chave_primaria[i] + " = " + chave_primaria_valor[i]);
        }
        String where = Util.colocarAnd(itens);

        // A failed validation skips the UPDATE and the PPA update entirely and returns false.
        if (this.salvar()) {
            this.antesAlterar();
            Vector campos_valores = Util.obterCampos_valores(pnlCentro, qry, acesso.getSgbd());
            String sql = Util.montarUpdate(campos_valores, tabela, where);
            System.out.println("SQL da alteracao: " + Util.quotarStr(sql));
            out = acesso.executarSQL(sql);
            if (out) {
                // antes de limpar os campos, pois usa o código e o código do tribunal
                this.atualizarIdTribunalPPA(); // na tabela ppa_unidade
                if (!novoRegistro){
                    this.fechar();
                } else{
                    Util.limparCampos(pnlCentro);
                    txtCodigo.requestFocus();
                }
            } else {
                JOptionPane.showMessageDialog(this, "Falha ao salvar!", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
        return out;

    }

    /**
     * Insere a unidade administrativa se necessário.
     */
    private void antesInserir() {

        // Runs only when a new-record callback exists and no parent unit was found by
        // exibirUnidadeAdm. For example, an unmasked code of 010203 gives the new parent id 0102
        // followed by 00, that is 010200, inserted with TIPO_UNIDADE 'U', the typed name and
        // ID_TRIBUNAL 0.
        if (callbackNovoRegistro != null && id_adm == null){
            // não existe a unidade administrativa
            // inseri-la. o id são os quatro primeiros dígitos da chave seguidos de 00
            String id_unidade = Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()).substring(0, 4) + "00";

            String sql = "INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_ORGAO, NOME, ID_TRIBUNAL, TIPO_UNIDADE, ID_EXERCICIO) VALUES ("
                    +Util.quotarStr(id_unidade) +", "+ Util.quotarStr(this.id_orgao) + ", "+Util.quotarStr(txtNome.getText())+", 0, 'U', "+ this.id_exercicio+")";
            
            if (!acesso.executarSQL(sql)){
                 Util.erro("Falha ao inserir nova unidade administrativa.", acesso.getUltimaMensagem());
            }else{
                // Recording the id makes camposExtrasInserir link the new unit to this parent and
                // lets inserir go on; if the INSERT fails, id_adm stays null and inserir stops.
                id_adm = id_unidade;
            }
        }
    }

    /**
     * Removes the panel first and then notifies the listeners in order: the close callback, the
     * owning screen, and the new-record callback.
     */
    private void fechar() {
        this.dispose();
        if (callback != null) {
            callback.acao();
        }
        if (principal !=null){
            principal.exibirPanel();
        }
        // A null chave_primaria_valor marks insert mode. The code passed is whatever txtCodigo
        // holds now, which after Cancelar may be unsaved text.
        if (chave_primaria_valor == null && callbackNovoRegistro != null){
            callbackNovoRegistro.acao(Util.desmascarar(txtCodigo.getMask(), txtCodigo.getText()));
        }
    }

    /**
     * Returns true when saving the typed code would not duplicate an ID_UNIDADE in the current
     * fiscal year.
     */
    public boolean unico() {
        boolean out = false;

        // Unmasks the code and formats it as a VARCHAR literal for the current SGBD, so the same
        // text works in the count query and in the comparison with the stored key.
        String val = Util.desmascarar("##.##.##", txtCodigo.getText());
        val = Util.formatarValor(Types.VARCHAR, val, acesso.getSgbd());
        boolean verificar;
        if (this.insercao) {
            verificar = true;
        } else {
            // While editing, keeping the original code is not a duplicate of itself, so the count
            // is skipped only when the code is unchanged.
            if (chave_primaria_valor[0].equals(val)) {
                verificar = false;
            } else {
                verificar = true;
            }
        }

        if (verificar) {
            // Any existing row with this code in the same year makes the code not unique.
            int c = acesso.nItens(this.tabela, "ID_UNIDADE = " + val + " AND ID_EXERCICIO = " + id_exercicio);
            out = c == 0;
        } else {
            out = true;
        }

        return out;
    }

    /**
     * Checks in this order and shows only the first failure: duplicate code, empty tribunal code,
     * empty name, then a missing parent unit when no new-record callback is available.
     */
    public boolean salvar() {
        boolean out = true;
        // Each check shows its own warning; the remaining checks are skipped once one fails.
        if (!this.unico()) {
            JOptionPane.showMessageDialog(this, "Essa unidade já está cadastrada!", "AtenÇão", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtTribunal.getText().length()==0){
            JOptionPane.showMessageDialog(this, "É necessário digitar o código do tribunal para a unidade!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (this.txtNome.getText().length()==0){
            JOptionPane.showMessageDialog(this, "É necessário digitar um nome para a unidade", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (callbackNovoRegistro == null && id_adm == null){ // apenas se não possuir a opção de inserir um novo registro
            JOptionPane.showMessageDialog(this, "Não há unidades administrativas vinculadas a esse código!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        }


        return out;
    }

  

    /**
     * Sets id_adm and the read-only display from the code typed. With an unmasked code of 010203
     * it first looks for a type 'U' row whose id starts with 0102; if there is none it clears both
     * and tries the prefix 01 instead. Codes shorter than four characters clear both without
     * querying.
     */
    private void exibirUnidadeAdm() {
        String cod = null;
        cod = Util.desmascarar("##.##.##", txtCodigo.getText()).trim();
        // Four characters are the least needed for the first prefix; the second query uses only
        // the first two of them.
        if (cod.length() >= 4) {

            cod = cod.substring(0, 4);
            String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'U' AND ID_UNIDADE LIKE " + Util.quotarStr(cod + "%") + " AND ID_EXERCICIO = "+id_exercicio;
            Vector matriz = acesso.getMatrizPura(sql);
            // No parent for the four-character prefix: the state is reset before the broader
            // two-character search, so a failed search leaves id_adm null.
            if (matriz.isEmpty()) {
                txtUnidadeAdm.setText("");
                id_adm = null;
                if (cod == null) {
                    return;
                }
                // Broader search on the first two characters; when several rows match, the first
                // row returned is used.
                cod = cod.substring(0, 2);
                sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'U' AND ID_UNIDADE LIKE " + Util.quotarStr(cod + "%") + " AND ID_EXERCICIO = "+id_exercicio;
                matriz = acesso.getMatrizPura(sql);

                if (matriz.size() != 0) {
                    Object[] lin = (Object[]) matriz.get(0);
                    txtUnidadeAdm.setText(Util.mascarar("##.##.##", lin[0].toString()) + " - " + lin[1].toString());
                    id_adm = lin[0].toString();                    
                }
            } else {
                // When several parents share the prefix, only the first row of the result is shown
                // and linked.
                Object[] lin = (Object[]) matriz.get(0);
                txtUnidadeAdm.setText(Util.mascarar("##.##.##", lin[0].toString()) + " - " + lin[1].toString());
                id_adm = lin[0].toString();
            }
        } else {
            // Partial or empty codes leave no parent linked, which salvar reports unless a
            // new-record callback can create one.
            txtUnidadeAdm.setText("");
            id_adm = null;
        }
    }

    /**
     * Turns each field and value pair into an invisible component named after the column, so it is
     * read along with the visible fields; a null array adds nothing.
     */
    private void processarCamposExtrasInserir(CampoValor[] c) {
        if (c != null) {
            CampoInvisivel[] ci = new CampoInvisivel[c.length];
            for (int i = 0; i < ci.length; i++) {
                ci[i] = new CampoInvisivel();
                ci[i].setInfo(c[i].getValor());
                ci[i].setName(c[i].getCampo());
                // The hidden components stay in pnlCentro after the insert, since nothing in this
                // method removes them.
                pnlCentro.add(ci[i]);
            }
        }
    }

    /**
     * Copies the tribunal code into PPA_UNIDADE for this unit, within the PPA whose four years
     * include the current fiscal year. For exercise 2, a PPA with ANO3 = 2 would match.
     */
    private void atualizarIdTribunalPPA() {
        // Any of the four year columns may match; when several PPA rows match, only the first one
        // returned is used.
        String sql = "select ID_PPA from PPA where ANO1 = " + this.id_exercicio + " or ANO2 = " + this.id_exercicio + " or ANO3 = " + this.id_exercicio + " or ANO4 = " + this.id_exercicio;
        Vector<Object[]> v = acesso.getVector(sql);
        if (v.size() == 0) {
            Util.mensagemAlerta("O PPA correspondente não foi encontrado!");
        } else {
            // The PPA id is read from the first column of the first row; the UPDATE below ignores
            // whether it succeeds.
            int id_ppa = Util.extrairInteiro(v.get(0)[0]);
            // alterar:
            sql = "update PPA_UNIDADE set ID_TRIBUNAL = " + txtTribunal.getText() + " where ID_PPA = " + id_ppa + " and ID_UNIDADE = " + Util.quotarStr(Util.desmascarar(".", txtCodigo.getText()));
            // Unlike the main UPDATE, a failure here shows no message and does not change
            // alterar's result.
            this.acesso.executarSQL(sql);
        }
    }

    /**
     * Always returns four pairs: type 'E' for an executing unit, the organ, the fiscal year as
     * text, and ID_PARENTE taken from id_adm, which points at the type 'U' parent.
     */
    private CampoValor[] camposExtrasInserir() {
        CampoValor[] out = null;
        out = new CampoValor[4];
        out[0] = new CampoValor();
        out[0].setCampoValor("TIPO_UNIDADE", "E");
        out[1] = new CampoValor();
        out[1].setCampoValor("ID_ORGAO", this.id_orgao);
        out[2] = new CampoValor();
        out[2].setCampoValor("ID_EXERCICIO", this.id_exercicio+"");
        out[3] = new CampoValor();
        // id_adm is non-null here when salvar passed without a new-record callback, or when
        // antesInserir found or created the parent.
        out[3].setCampoValor("ID_PARENTE", this.id_adm);
        return out;
    }

    /**
     * Replaces the close callback that fechar calls; it can be set after construction, for example
     * when the constructor that takes a new-record callback was used.
     */
    public void setCallback(componente.Callback callbackFechar){
        callback = callbackFechar;
    }

}
