/*
 * Edits one receita-to-despesa resource pair in CONTABIL_DISPONIB_RECURSO; each side is chosen
 * either by typing a masked id or by picking from a combo. The constructor builds the Swing form
 * and loads every resource with nivel > 0 into both combos. It then clears the fields for a new
 * pair or selects the combos from the given key. Typing an id looks the resource up and selects
 * its combo entry, while picking in a combo copies the raw id into the text field; the
 * mudando_valor flag keeps these two paths from feeding each other. salvar checks both ids and
 * rejects duplicate pairs, and closing runs the callback set by the search screen.
 */
package contabil.disponibilidade.recurso;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public final class DisponibilidadeRecursoCad extends ModeloCadastro {

    private final Acesso acesso;
    /**
     * Key values as received, one per key column with receita first; null when no record key was
     * given.
     */
    private final String[] chaveValor;
    private componente.Callback callback;
    private int exercicio;
    /**
     * True while a key-release handler is moving a combo, so the combo's action handler does not
     * write an id back into the field the user is typing in.
     */
    private boolean mudando_valor = false;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvarFechar;
    private javax.swing.JComboBox comboDespesa;
    private javax.swing.JComboBox comboReceita;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlTopo;
    private EddyFormattedTextField txtIdRecDespesa;
    private EddyFormattedTextField txtIdRecReceita;

    public DisponibilidadeRecursoCad(Acesso acesso, String[] chave_valor, int exercicio) {
        // The table and key columns match DisponibilidadeRecurso.getChavePrimaria, so the key that
        // screen hands over lines up with them by position.
        super(acesso, "CONTABIL_DISPONIB_RECURSO", new String[]{"ID_RECURSO_RECEITA", "ID_RECURSO_DESPESA"}, chave_valor);
        // initComponents must run first: preencherRecurso fills the combos it creates, and setRoot
        // needs pnlCorpo.
        initComponents();
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.chaveValor = chave_valor;
        preencherRecurso();
        setRoot(pnlCorpo);

        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            // Key values are SQL literals ('123456789') and may carry the mask dots, for example
            // "12.345.6789". Quotes and dots are stripped to the plain id "123456789", which is what
            // the query compares with id_recurso.
            selecionarCombos(chaveValor[0].replace(".", "").replace("'", "").trim(), chaveValor[1].replace(".", "").replace("'", "").trim());
        }

    }

    public void selecionarCombos(String receita, String despesa) {
        // An empty id skips that side, which is how each key handler updates only its own combo.
        // For ID_RECURSO "123456789" the three SUBSTRINGs give "12", "345" and "6789", so the item
        // text is "12.345.6789 - nome" with id "123456789". That is the same text and id
        // preencherRecurso gives the combo items.
        if (!receita.equals("")) {
            final String sql = "select distinct CONCAT(SUBSTRING(ID_RECURSO FROM 1 FOR 2) , '.' , \n"
                    + "SUBSTRING(ID_RECURSO FROM 3 FOR 3) , '.' , \n"
                    + "SUBSTRING(ID_RECURSO FROM 6 FOR 4)) as recurso, nome, ID_RECURSO\n"
                    + "from contabil_recurso cr\n"
                    + "where nivel >0 \n"
                    + "and id_recurso = " + Util.quotarStr(receita) + " \n"
                    + "ORDER by id_recurso, nome";
            ResultSet qry = acesso.getQuery(sql);
            try {
                // Only the first row is used; when no row matches, the combo keeps its current
                // selection.
                if (qry.next()) {
                    CampoValor v = new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(3));
                    comboReceita.setSelectedItem(v);
                }
                // The statement is closed only after the row is read. On SQLException the error is
                // logged and the selection stays as it was.
                qry.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(DisponibilidadeRecursoCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Same lookup as the receita side, applied to comboDespesa.
        if (!despesa.equals("")) {
            final String sql = "select distinct CONCAT(SUBSTRING(ID_RECURSO FROM 1 FOR 2) , '.' , \n"
                    + "SUBSTRING(ID_RECURSO FROM 3 FOR 3) , '.' , \n"
                    + "SUBSTRING(ID_RECURSO FROM 6 FOR 4)) as recurso, nome, ID_RECURSO\n"
                    + "from contabil_recurso cr\n"
                    + "where nivel >0 \n"
                    + "and id_recurso = " + Util.quotarStr(despesa) + " \n"
                    + "ORDER by id_recurso, nome";
            ResultSet qry = acesso.getQuery(sql);
            try {
                if (qry.next()) {
                    CampoValor v = new CampoValor(qry.getString(1) + " - " + qry.getString(2), qry.getString(3));
                    comboDespesa.setSelectedItem(v);
                }
                qry.getStatement().close();
            } catch (SQLException ex) {
                Logger.getLogger(DisponibilidadeRecursoCad.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }

    /**
     * Drops the key held by the base class and empties the fields, so the form no longer points at
     * the pair just saved.
     */
    private void novoRegistro() {
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
    }

    @Override
    public boolean salvar() {
        // Checks run in order: receita, then despesa, then duplicate. The first failure shows a
        // warning and returns false, which stops the save.
        if (getRecurso(txtIdRecReceita.getText()) == null) {
            JOptionPane.showMessageDialog(this, "Recurso Receita digitado não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (getRecurso(txtIdRecDespesa.getText()) == null) {
            JOptionPane.showMessageDialog(this, "Recurso Despesa digitado não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The field text still carries the mask dots; jaCadastrado strips them before comparing.
        if (jaCadastrado(txtIdRecReceita.getText(), txtIdRecDespesa.getText())) {
            JOptionPane.showMessageDialog(this, "De-para já cadastrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    private boolean jaCadastrado(String recReceita, String recDespesa) {
        // Dots are removed so "12.345.6789" is compared as "123456789". A count above zero means
        // the exact receita/despesa pair is already stored.
        final String sql = "select count(1) from CONTABIL_DISPONIB_RECURSO where id_recurso_receita = " + Util.quotarStr(recReceita.replace(".", "")) + " and ID_RECURSO_DESPESA = " + Util.quotarStr(recDespesa.replace(".", ""));
        // Opens its own connection and closes it in finally, whatever the query outcome.
        EddyConnection c = acesso.novaConexao();
        try {
            ResultSet rs = c.createEddyStatement(true).executeQuery(sql);
            if (!rs.next()) {
                return false;
            }
            return rs.getInt(1) > 0;
        } catch (Exception ex) {
            // Any failure in the query is printed and the method falls through to false, which
            // salvar treats as not yet stored.
            ex.printStackTrace();
        } finally {
            try {
                c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    private String getRecurso(String recurso) {
        // Text shorter than two characters cannot give a group prefix, so the id counts as
        // nonexistent.
        if (recurso.length() < 2) {
            return null;
        }
        // Only the first two characters are checked. From "12.345.6789" the prefix is "12", and
        // the query accepts a NIVEL = 0 row whose id is "12" or starts with "1200000". Any id
        // whose prefix has such a group passes, whatever its other digits are.
        String id_recurso = recurso.substring(0, 2);
        String sql = "SELECT NOME FROM CONTABIL_RECURSO WHERE (ID_RECURSO LIKE " + Util.quotarStr(id_recurso + "00000%") + " OR ID_RECURSO = " + Util.quotarStr(id_recurso) + ") AND NIVEL = 0";
        Vector v = acesso.getMatrizPura(sql);
        if (v.isEmpty()) {
            return null;
        }
        // Name of the first matching group; salvar only tests it for null.
        return Util.extrairStr(((Object[]) v.get(0))[0]);
    }

    private void preencherRecurso() {
        // Uses the same id formatting as selecionarCombos, so items built here and the values
        // built there carry the same text and id.
        final String sql = "select distinct CONCAT(SUBSTRING(ID_RECURSO FROM 1 FOR 2) , '.' , \n"
                + "SUBSTRING(ID_RECURSO FROM 3 FOR 3) , '.' , \n"
                + "SUBSTRING(ID_RECURSO FROM 6 FOR 4)) as recurso, nome, ID_RECURSO\n"
                + "from contabil_recurso cr\n"
                + "where nivel >0 \n"
                + "ORDER by id_recurso, nome";
        ResultSet qry = acesso.getQuery(sql);
        Vector matriz = acesso.getMatrizPura(qry);
        comboReceita.removeAllItems();
        comboDespesa.removeAllItems();
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            // One CampoValor object goes into both combos. It shows "12.345.6789 - nome" and holds
            // the raw ID_RECURSO as its id.
            CampoValor cv = new CampoValor(lin[0] + " - " + lin[1].toString(), lin[2].toString());
            comboReceita.addItem(cv);
            comboDespesa.addItem(cv);
        }
        // With index -1 neither combo has a selection until the key or a user action picks one.
        // The action handlers skip the null that results.
        comboReceita.setSelectedIndex(-1);
        comboDespesa.setSelectedIndex(-1);
    }

    @Override
    public void antesInserir() {
    }

    @Override
    public void fechar() {
        // The base close runs first, then the callback; from DisponibilidadeRecurso that callback
        // removes this panel and refreshes the grid.
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesAlterar() {
    }

    @Override
    protected void aposAlterar() {
    }

    @Override
    protected void aposInserir() {
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        pnlTopo = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtIdRecReceita = new componente.EddyFormattedTextField();
        comboReceita = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        txtIdRecDespesa = new componente.EddyFormattedTextField();
        comboDespesa = new javax.swing.JComboBox();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvarFechar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(250, 250, 250));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Disponibilidade Recurso");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        org.jdesktop.layout.GroupLayout pnlTopoLayout = new org.jdesktop.layout.GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(402, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setFont(new java.awt.Font("Dialog", 1, 11));

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("Recurso Receita");

        txtIdRecReceita.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mask splits the id 2-3-4, the same split the CONCAT in the queries uses.
        txtIdRecReceita.setMask("##.###.####");
        // The component name is the key column name, ID_RECURSO_RECEITA.
        txtIdRecReceita.setName("ID_RECURSO_RECEITA");
        txtIdRecReceita.setPreferredSize(new java.awt.Dimension(0, 21));
        // keyReleased fires after the character is already in the field, so the lookup sees the
        // text with the key just typed.
        txtIdRecReceita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtIdRecReceitaKeyReleased(evt);
            }
        });

        comboReceita.setFont(new java.awt.Font("Dialog", 0, 11));
        comboReceita.setName("");
        comboReceita.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboReceitaActionPerformed(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel7.setText("Recurso Despesa");

        txtIdRecDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
        txtIdRecDespesa.setMask("##.###.####");
        // The component name is the key column name, ID_RECURSO_DESPESA.
        txtIdRecDespesa.setName("ID_RECURSO_DESPESA");
        txtIdRecDespesa.setPreferredSize(new java.awt.Dimension(0, 21));
        txtIdRecDespesa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtIdRecDespesaKeyReleased(evt);
            }
        });

        comboDespesa.setFont(new java.awt.Font("Dialog", 0, 11));
        comboDespesa.setName("");
        comboDespesa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDespesaActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, comboReceita, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, comboDespesa, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel6)
                            .add(txtIdRecReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel7)
                            .add(txtIdRecDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 114, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(0, 411, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel6)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtIdRecReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(comboReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtIdRecDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(comboDespesa, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(37, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        jPanel1.add(pnlCentro, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvarFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvarFechar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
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

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 545, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(216, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void btnIncluirActionPerformed(ActionEvent evt) {
        // On success the form is cleared for another pair. On failure, a dialog appears only if
        // the base class stored an error message; a false result without one shows nothing more
        // here.
        if (aplicar()) {
            novoRegistro();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        if (aplicar()) {
            // novoRegistro clears the key and fields before fechar, which then runs the callback
            // that returns to the grid.
            novoRegistro();
            fechar();
        } else if (getUltimaMsgErro() != null) {
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
        }
    }

    private void txtIdRecReceitaKeyReleased(java.awt.event.KeyEvent evt) {
        // JComboBox.setSelectedItem fires the combo's action event inside this call. The flag must
        // therefore be set before the lookup and cleared after it, or comboReceitaActionPerformed
        // would overwrite the text being typed.
        mudando_valor = true;
        // Mask dots are removed so the text compares with the raw id. Passing "" for despesa
        // leaves comboDespesa untouched.
        selecionarCombos(txtIdRecReceita.getText().replace(".", "").trim(), "");
        mudando_valor = false;
    }

    private void comboReceitaActionPerformed(ActionEvent evt) {
        // Reacts only to selections the user makes. It skips a null selection (index -1) and the
        // selections made while mudando_valor is set.
        if (comboReceita.getSelectedItem() != null && !mudando_valor) {
            CampoValor cv = (CampoValor) comboReceita.getSelectedItem();
            // Writes the raw ID_RECURSO, without dots, into the masked field.
            txtIdRecReceita.setText(cv.getId());
        }
    }

    private void comboDespesaActionPerformed(ActionEvent evt) {
        // Same rule as the receita handler, applied to the despesa pair of field and combo.
        if (comboDespesa.getSelectedItem() != null && !mudando_valor) {
            CampoValor cv = (CampoValor) comboDespesa.getSelectedItem();
            txtIdRecDespesa.setText(cv.getId());
        }
    }

    private void txtIdRecDespesaKeyReleased(java.awt.event.KeyEvent evt) {
        mudando_valor = true;
        // Mirror of the receita handler: the empty first argument leaves comboReceita untouched.
        selecionarCombos("", txtIdRecDespesa.getText().replace(".", "").trim());
        mudando_valor = false;
    }

    /**
     * Separate from componente.Callback, which setCallback takes; this type's acao receives a key
     * string.
     */
    public static abstract class Callback {

        public abstract void acao(String chave);
    }
}
