/*
 * Edits one row of CONTABIL_DESPESA_ANTERIOR, which pairs a level-6 expense of the previous
 * exercise with one of the current exercise, on top of ModeloCadastro. The constructor builds the
 * form and fills both combos from contabil_despesa. When editing, it then reads the stored row by
 * its key and reselects both expenses. salvar checks both selections and that the previous code is
 * not already used. camposExtrasSalvar writes the two expense codes cut from the combo text, and
 * camposExtrasInserir adds the exercise and a generated key for new rows. The buttons run aplicar
 * and then reset the form, close it or report the last error, and fechar fires the optional
 * callback.
 */
package contabil.despesa.anterior;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;

public class DespesaAnteriorCad
        extends ModeloCadastro
{

    public static abstract class Callback
    {

        public abstract void acao(String s);
    }

    public void setCallbackNovoRegistro(Callback callbackNovo)
    {
        callbackNovoRegistro = callbackNovo;
    }

    /**
     * chave_valor carries the ID_REGDESPESA_ANTERIOR value of the row to edit; the steps below
     * depend on order, since the combos must exist and be filled before either selection routine
     * scans their items.
     */
    public DespesaAnteriorCad(Acesso acesso, String chave_valor[], int exercicio)
    {
        super(acesso, "CONTABIL_DESPESA_ANTERIOR", (new String[] {
            "ID_REGDESPESA_ANTERIOR"
        }), chave_valor);
        temNasDespesas = false;
        this.exercicio = exercicio;
        this.acesso = acesso;
        chaveValor = chave_valor;
        initComponents();
        preencherDespesa();
        setRoot(pnlCorpo);
        // On insert the form starts empty; on edit the stored codes are matched back to combo
        // items, and despesaAnterior is kept only if the previous code was found, so unico can
        // later tell whether the user changed it.
        if(isInsercao())
            Util.limparCampos(pnlCorpo);
        else
        {
            inserirValoresCampos();
            txtId.setText(chave_valor[0]);
            temNasDespesas = selecionarDespesaAnterior();
            if(temNasDespesas)
                despesaAnterior = ((CampoValor)comboIdDespesa.getSelectedItem()).getValor().substring(0, 11);
            selecionarDespesa();
        }
    }

    public void setCallback(componente.Callback callback)
    {
        this.callback = callback;
    }

    private void selecionarDespesa()
    {
        // chaveValor[0] is concatenated directly into the SQL, so it must be a plain numeric key.
        String sql = "SELECT ID_REGDESPESA \nFROM CONTABIL_DESPESA_ANTERIOR \nWHERE ID_REGDESPESA_ANTERIOR = " + chaveValor[0];
        try
        {
            ResultSet qry = acesso.getQuery(sql);
            if(qry.next())
            {
                // The loop does not stop at a match, so if several items carried the same id the
                // last one would stay selected; when nothing matches, the combo keeps its previous
                // selection.
                for(int i = 0; i < comboidRegDespesa.getItemCount(); i++)
                {
                    CampoValor cv = (CampoValor)comboidRegDespesa.getItemAt(i);
                    if(Util.extrairInteiro(cv.getId()) == qry.getInt(1))
                        comboidRegDespesa.setSelectedIndex(i);
                }

            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void novoRegistro()
    {
        // Dropping the key value and clearing pnlCorpo readies the form for another new record
        // after a successful save.
        setChaveValor(null);
        Util.limparCampos(pnlCorpo);
        comboIdDespesa.setFocusable(true);
        comboIdDespesa.requestFocus();
    }

    /**
     * Checks run in order and stop at the first failure with an alert; the first check guarantees
     * unico has a selected item to read.
     */
    public boolean salvar()
    {
        if(comboIdDespesa.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("Selecione uma despesa anterior!");
            return false;
        }
        if(comboidRegDespesa.getSelectedIndex() == -1)
        {
            Util.mensagemAlerta("Selecione uma despesa atual!");
            return false;
        }
        if(!unico())
        {
            Util.mensagemAlerta("Despesa anterior já utilizada!");
            return false;
        } else
        {
            return true;
        }
    }

    public CampoValor[] camposExtrasSalvar()
    {
        CampoValor out[] = new CampoValor[2];
        String idDespesaAnterior = ((CampoValor)comboIdDespesa.getSelectedItem()).getValor();
        String idDespesa = ((CampoValor)comboidRegDespesa.getSelectedItem()).getValor();
        // o código da despesa ocupa os 11 primeiros caracteres do texto exibido
        idDespesaAnterior = idDespesaAnterior.trim().substring(0, 11);
        idDespesa = idDespesa.trim().substring(0, 11);
        out[0] = new CampoValor(idDespesaAnterior, "ID_DESPESA_ANTERIOR");
        out[1] = new CampoValor(idDespesa, "ID_DESPESA");
        return out;
    }

    /**
     * Only used for new rows: each call draws a fresh value from the GEN_CONTABIL_DESPESA_ANTERIOR
     * generator as the row key, alongside the exercise passed to the constructor.
     */
    protected CampoValor[] camposExtrasInserir()
    {
        CampoValor out[] = new CampoValor[2];
        out[0] = new CampoValor(Util.extrairStr(Integer.valueOf(exercicio)), "ID_EXERCICIO");
        out[1] = new CampoValor(Util.extrairStr(Acesso.generator(acesso.getEddyConexao(), "GEN_CONTABIL_DESPESA_ANTERIOR")), "ID_REGDESPESA_ANTERIOR");
        return out;
    }

    public void fechar()
    {
        // The callback runs after the base close, and only if setCallback supplied one.
        super.fechar();
        if(callback != null)
            callback.acao();
    }

    private void preencherDespesa()
    {
        // The current exercise fills comboidRegDespesa and exercicio - 1 fills comboIdDespesa;
        // each item shows "id_despesa - nome" and carries id_regdespesa as its id, which
        // selecionarDespesa compares against.
        ResultSet qryDespesaAtual = acesso.getQuery("SELECT id_despesa, nome, id_regdespesa \nFROM contabil_despesa  \nWHERE id_exercicio = " + exercicio + " \nAND nivel = 6 \nORDER BY id_despesa");
        ResultSet qryDespesaAnterior = acesso.getQuery("SELECT id_despesa, nome, id_regdespesa \nFROM contabil_despesa  \nWHERE id_exercicio = " + (exercicio - 1) + "\nAND nivel = 6 \nORDER BY id_despesa");
        try
        {
            while(qryDespesaAtual.next()) 
                comboidRegDespesa.addItem(new CampoValor(qryDespesaAtual.getString(1) + " - " + qryDespesaAtual.getString(2), qryDespesaAtual.getString(3)));
            while(qryDespesaAnterior.next()) 
                comboIdDespesa.addItem(new CampoValor(qryDespesaAnterior.getString(1) + " - " + qryDespesaAnterior.getString(2), qryDespesaAnterior.getString(3)));
            // Clearing both selections means an untouched form fails salvar's checks instead of
            // saving the first expense.
            comboidRegDespesa.setSelectedIndex(-1);
            comboIdDespesa.setSelectedIndex(-1);
        }
        catch(Exception e)
        {
            // A failed query reports the error, but the constructor still goes on with whatever
            // items were added.
            Util.erro("Falha ao preencher despesas. ", e);
        }
    }

    private boolean selecionarDespesaAnterior()
    {
        String idDespesa = "";
        // Returns true only when the row exists and its stored code matches an item; a missing
        // row, no match or a caught exception all give false.
        String sql = "SELECT id_despesa_anterior \nFROM CONTABIL_DESPESA_ANTERIOR \nWHERE ID_REGDESPESA_ANTERIOR = " + chaveValor[0];
        try
        {
            ResultSet qry = acesso.getQuery(sql);
            if(qry.next())
            {
                idDespesa = qry.getString("id_despesa_anterior");
                int tamDesp = idDespesa.length();
                for(int i = 0; i < comboIdDespesa.getItemCount(); i++)
                {
                    CampoValor cv = (CampoValor)comboIdDespesa.getItemAt(i);
                    // The stored code's length decides how much of the trimmed item text is
                    // compared, so a code "12345678901" is checked against the first 11 characters
                    // of each item.
                    if(idDespesa.equals(cv.getValor().trim().substring(0, tamDesp)))
                    {
                        comboIdDespesa.setSelectedIndex(i);
                        return true;
                    }
                }

                return false;
            } else
            {
                return false;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean unico()
    {
        // Uniqueness is per exercise: the count covers rows with the same previous code and the
        // same ID_EXERCICIO, and any count above zero rejects the save.
        String idDespesa = ((CampoValor)comboIdDespesa.getSelectedItem()).getValor().substring(0, 11);
        String sql = "SELECT COUNT(*) \nFROM CONTABIL_DESPESA_ANTERIOR \nWHERE ID_DESPESA_ANTERIOR = " + Util.quotarStr(idDespesa) + "\nAND ID_EXERCICIO = " + exercicio;
        // On insert it always checks. On edit it checks only when the code changed from
        // despesaAnterior. A null despesaAnterior counts as a changed code.
        if(super.isInsercao() || !super.isInsercao() && !idDespesa.equals(despesaAnterior))
        {
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
            if(qtd > 0)
                return false;
        }
        return true;
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtId = new EddyFormattedTextField();
        jLabel17 = new JLabel();
        comboidRegDespesa = new JComboBox();
        comboIdDespesa = new JComboBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        // When the form gains focus, it hands focus on to the previous-expense combo, so typing
        // starts there.
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }

        });
        setLayout(new BorderLayout());
        jPanel1.setLayout(new BorderLayout());
        pnlTopo.setBackground(new Color(250, 250, 250));
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Dados do Plano Anterior");
        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(1).add(pnlTopoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(344, 32767)).add(jSeparator6, -1, 487, 32767));
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(1).add(2, pnlTopoLayout.createSequentialGroup().addContainerGap(-1, 32767).add(jLabel8).addPreferredGap(1).add(jSeparator6, -2, 5, -2)));
        jPanel1.add(pnlTopo, "North");
        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());
        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", 1, 11));
        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("Despesa Anterior:");
        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("N\372mero");
        txtId.setEditable(false);
        txtId.setFont(new Font("Dialog", 0, 11));
        txtId.setName("");
        jLabel17.setFont(new Font("Dialog", 1, 11));
        jLabel17.setText("Despesa Atual:");
        comboidRegDespesa.setBackground(new Color(254, 254, 254));
        comboidRegDespesa.setFont(new Font("Dialog", 0, 11));
        comboidRegDespesa.setForeground(new Color(0, 0, 255));
        // The name matches the ID_REGDESPESA column that selecionarDespesa reads back for this
        // combo.
        comboidRegDespesa.setName("ID_REGDESPESA");
        comboIdDespesa.setBackground(new Color(254, 254, 254));
        comboIdDespesa.setFont(new Font("Dialog", 0, 11));
        comboIdDespesa.setForeground(new Color(0, 0, 255));
        comboIdDespesa.setName("");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(1).add(jLabel15).add(jLabel17).add(jLabel16)).addPreferredGap(1).add(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(txtId, -2, 101, -2).add(0, 262, 32767)).add(comboidRegDespesa, 0, -1, 32767).add(comboIdDespesa, 0, -1, 32767)).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(3).add(jLabel16).add(txtId, -2, 21, -2)).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(3).add(jLabel15).add(comboIdDespesa, -2, 21, -2)).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(3).add(jLabel17).add(comboidRegDespesa, -2, 21, -2)).addContainerGap(81, 32767)));
        pnlCentro.add(pnlCorpo, "Center");
        jPanel1.add(pnlCentro, "Center");
        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", 0, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });
        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                btnIncluirActionPerformed(evt);
            }

        });
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(1).add(jSeparator5, -1, 487, 32767).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(btnIncluir).addPreferredGap(0).add(btnSalvarFechar).addPreferredGap(0).add(btnCancelar, -2, 95, -2).addContainerGap(158, 32767)));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(1).add(pnlBaixoLayout.createSequentialGroup().add(jSeparator5, -2, 2, -2).addPreferredGap(0).add(pnlBaixoLayout.createParallelGroup(3).add(btnSalvarFechar).add(btnCancelar).add(btnIncluir)).addContainerGap(-1, 32767)));
        jPanel1.add(pnlBaixo, "South");
        add(jPanel1, "Center");
    }

    private void formFocusGained(FocusEvent evt)
    {
        comboIdDespesa.requestFocus();
    }

    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        // Save & New keeps the dialog open; on failure an error is shown only if one was recorded,
        // since salvar's own checks already show alerts.
        if(aplicar())
            novoRegistro();
        else
        if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        // Save & Close resets the form before closing, so fechar and its callback run after the
        // record has been stored.
        if(aplicar())
        {
            novoRegistro();
            fechar();
        } else
        if(getUltimaMsgErro() != null)
            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    }

    private Callback callbackNovoRegistro;
    private final Acesso acesso;
    /**
     * Key array from the constructor; both selection queries read element 0, so it must be
     * non-empty when editing.
     */
    private final String chaveValor[];
    private componente.Callback callback;
    private int exercicio;
    /**
     * True when the stored previous code was found among the combo items on load; it gates
     * despesaAnterior.
     */
    private boolean temNasDespesas;
    /**
     * Previous code as loaded for edit, null on insert or when not found, which makes unico always
     * query.
     */
    private String despesaAnterior;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Previous-exercise expenses; its selected text supplies ID_DESPESA_ANTERIOR.
     */
    private JComboBox comboIdDespesa;
    /**
     * Current-exercise expenses; its selected text supplies ID_DESPESA.
     */
    private JComboBox comboidRegDespesa;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtId;

}
