/*
 * A form that saves one SYRIRIA to SICONFI mapping for a chosen exercise. The year spinner drives
 * preencherDespesa, which reloads both combo boxes with the expenses of that year. In insert mode
 * the lists are loaded for the caller's year. In edit mode the stored year is read from the table,
 * the spinner is locked, and both records are selected again by id. salvar checks the input, and
 * the save buttons go through aplicar. fechar runs the callback that the browse screen uses to
 * swap the grid back in.
 */
package contabil.despesa.syriria.siconfi;

import componente.Acesso;
import componente.CampoValor;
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
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Insert or edit form for one SYRIRIA to SICONFI mapping. The combo box names match the key
 * columns, and the exercise is written separately through camposExtrasInserir.
 */
public class DespesaSyririaSiconfiCad extends ModeloCadastro {

    private final Acesso acesso;

    // Esta variável deve estar preenchida quando se trata de uma alteração do registro
    private final String[] chaveValor;
    /**
     * Set by the browse screen and run from fechar after the base class closes the form.
     */
    private componente.Callback callback;
    private Callback callbackNovoRegistro;
    private int exercicio;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JComboBox cbSyriria;
    private JComboBox cbSiconfi;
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
    private JSpinner spiAno;

    public abstract static class Callback {

        public abstract void acao(String valor);
    }

    public void setCallbackNovoRegistro(Callback callback) {
        this.callbackNovoRegistro = callback;
    }
    
    /**
     * The key is passed to the base class, which decides insert or edit mode from it.
     */
    public DespesaSyririaSiconfiCad(Acesso acesso, String[] chave_valor, int exercicio) {
        // A null chave_valor means insert; otherwise it holds the SYRIRIA and SICONFI ids, in that
        // order.
        super(acesso, "CONTABIL_DESP_SYRIRIA_SICONFI", new String[]{"id_regdespesa_syriria", "id_regdespesa_siconfi"}, chave_valor);
        this.exercicio = exercicio;
        this.acesso = acesso;
        this.chaveValor = chave_valor;

        initComponents();

        super.setRoot(pnlCorpo);

        if (super.isInsercao()) {
            Util.limparCampos(pnlCorpo);
            // setValue fires spiAnoStateChanged only when the value actually changes, so the
            // explicit load below still fills the lists when the spinner already held this year.
            spiAno.setValue(exercicio);
            preencherDespesa(exercicio);
       

        } else {
            /*PREENCHE O CAMPO COM OS DADOS DA CHAVE*/
            super.inserirValoresCampos();
            
            // The year comes from the stored row rather than the caller, so a mapping from another
            // exercise is edited against its own expense lists.
            int ano = getExercicioTabela();
            
            spiAno.setEnabled(false);
            spiAno.setValue(ano);
            preencherDespesa(ano);
            selecionarDespesa();
        }
    }
    
    /**
     * Looks up the row by both key values, with chaveValor[0] as the SYRIRIA id and chaveValor[1]
     * as the SICONFI id. If no row matches or the query fails, the caller's exercise is returned.
     */
    private int getExercicioTabela(){
        int ano = exercicio;
        
        String sql = "SELECT id_exercicio \n"
                + "FROM CONTABIL_DESP_SYRIRIA_SICONFI d \n"
                + "WHERE d.id_regdespesa_syriria = " + chaveValor[0] + "\n"
                + "AND d.id_regdespesa_siconfi =  " + chaveValor[1];
        ResultSet qry = acesso.getQuery(sql);
        
        try {
            if(qry.next()){
                ano = qry.getInt(1);
            }
        } catch (SQLException ex) {
            Logger.getLogger(DespesaSyririaSiconfiCad.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return ano;
    }
    
    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }
    
     /**
      * Each combo item's id is an id_regdespesa and is compared as an integer with the matching
      * key value. The loops don't stop at a match, so the last equal item is selected. With no
      * match the index stays at -1, and salvar then rejects the form.
      */
     private void selecionarDespesa() {
        for (int i = 0; i < cbSyriria.getItemCount(); i++) {
            CampoValor cv = (CampoValor) cbSyriria.getItemAt(i);

            if (Util.extrairInteiro(cv.getId()) == Util.extrairInteiro(chaveValor[0])) {
                cbSyriria.setSelectedIndex(i);
            }
        }
        
        for (int i = 0; i < cbSiconfi.getItemCount(); i++) {
            CampoValor cv = (CampoValor) cbSiconfi.getItemAt(i);

            if (Util.extrairInteiro(cv.getId()) == Util.extrairInteiro(chaveValor[1])) {
                cbSiconfi.setSelectedIndex(i);
            }
        }
    }

    private void novoRegistro() {
        // The key is cleared so the form is handled as a new record, while the final chaveValor
        // field keeps the old values.
        setChaveValor(null);
        int ano = exercicio;
        // The spinner's year is kept across the reset when it is positive, and otherwise the
        // caller's exercise is used. It is applied again after limparCampos so the next record
        // starts in the same year.
        if(Util.extrairInteiro(spiAno.getValue()) > 0){
          ano =  Util.extrairInteiro(spiAno.getValue());
        }
        Util.limparCampos(pnlCorpo);
        spiAno.setValue(ano);
        cbSyriria.setFocusable(true);
        cbSyriria.requestFocus();

    }

    /*VALIDAR CAMPOS*/
    @Override
    public boolean salvar() {

        // The two selection checks must run before unico, because unico casts the selected items
        // and calls getId on them, and that would fail on an empty selection.
        if (cbSyriria.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma despesa syriria!");
            return false;
        }

        if (cbSiconfi.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione uma despesa siconfi!");
            return false;
        }
        
        if(super.isInsercao()){
            // Duplicates are checked only for new records and only against the spinner's year. If
            // the chosen SYRIRIA record already has one row in that year, the count is 1 and the
            // save stops.
            if(!unico(Util.extrairInteiro(spiAno.getValue()))){
                  Util.mensagemAlerta("Despesa Syriria já utilizada!");
                  return false;
            }
            
        }
        
        // A year of 0 is rejected, and this check comes after the uniqueness test, which has
        // already run with that year.
        if(Util.extrairInteiro(spiAno.getValue()) == 0){
            Util.mensagemAlerta("Informar um exercício!");
            return false;
        }

        return true;
    }

    @Override
   protected CampoValor[] camposExtrasInserir(){
       // The spinner has no column name, so its value is added here by hand. The value is
       // converted to a string, for example 7 becomes "7".
       CampoValor[] out = new CampoValor[1];
       
       out[0] = new CampoValor(Util.extrairStr(spiAno.getValue()), "ID_EXERCICIO");
       
       return out;
   }

    /*MÉTODO CHAMADO ANTES DE INSERIR UM NOVO REGISTRO*/
    @Override
    public void antesInserir() {
       
    }

    @Override
    public void fechar() {
        // The base class closes first, and then the callback lets the browse screen remove this
        // form and reload its grid.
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

    /**
     * Both combo boxes are emptied and refilled from the two tables for the given year. Only rows
     * with nivel up to 7 are included, ordered by expense code. Each item shows "code - name" and
     * carries id_regdespesa as its id. The selection is then cleared so the user must choose. On
     * an error the lists may stay partly filled, and a message is shown.
     */
    private void preencherDespesa(int ano) {
        
        cbSiconfi.removeAllItems();
         cbSyriria.removeAllItems();
        
        String sql = "SELECT d.id_despesa, d.nome, d.id_regdespesa \n"
                + "FROM contabil_despesa d \n"
                + "WHERE d.id_exercicio = " + ano + "\n"
                + "AND d.nivel <= 7 \n"
                + "ORDER BY id_despesa";
        // Both queries are run before either result set is read. SICONFI rows are added to the
        // list before SYRIRIA rows.
        ResultSet qryDespesaSyriria = acesso.getQuery(sql);
       
        sql = "SELECT d.id_despesa, d.nome, d.id_regdespesa \n"
                + "FROM CONTABIL_NAT_DESPESA_SICONFI d \n"
                + "WHERE d.id_exercicio = " + ano + "\n"
                + "AND d.nivel <= 7 \n"
                + "ORDER BY id_despesa";
        ResultSet qryDespesaSiconfi = acesso.getQuery(sql);

        try {
            while (qryDespesaSiconfi.next()) {
                cbSiconfi.addItem(new CampoValor(qryDespesaSiconfi.getString(1) + " - " + qryDespesaSiconfi.getString(2),
                        qryDespesaSiconfi.getString(3)));
            }
            
            while (qryDespesaSyriria.next()) {
                cbSyriria.addItem(new CampoValor(qryDespesaSyriria.getString(1) + " - " + qryDespesaSyriria.getString(2),
                        qryDespesaSyriria.getString(3)));
            }
            // Clearing the selection to -1 is what salvar checks to detect a missing choice.
            cbSiconfi.setSelectedIndex(-1);
            cbSyriria.setSelectedIndex(-1);

        } catch (Exception e) {
            Util.erro("Falha ao preencher despesas. ", e);
        }
    }

    /**
     * Returns false when the selected SYRIRIA record is already mapped in this exercise. The
     * SICONFI condition is commented out inside the SQL, so a given SYRIRIA record can be mapped at
     * most once per year.
     */
    private boolean unico(int ano) {

        CampoValor cv = (CampoValor) cbSyriria.getSelectedItem();
        int idRegDespesaSyriria = Util.extrairInteiro(cv.getId());
        
        CampoValor cv_siconfi = (CampoValor) cbSiconfi.getSelectedItem();
        int idRegDespesaSiconfi = Util.extrairInteiro(cv_siconfi.getId());

        /*VALIDA SE JÁ EXISTE O MESMO REGISTRO CADASTRADO*/
        String sql = "SELECT COUNT(*) \n"
                + "FROM CONTABIL_DESP_SYRIRIA_SICONFI \n"
                + "WHERE ((id_regdespesa_syriria = " + idRegDespesaSyriria + ")\n"
                + "-- AND (id_regdespesa_siconfi = " + idRegDespesaSiconfi + ")\n"
                + ")\n"
                + "AND ID_EXERCICIO = "+ ano;

        //se for inserção de um novo registro
        if (super.isInsercao()) {
            // Only inserts are counted. In edit mode the method always returns true.
            int qtd = acesso.getPrimeiroValorInt(acesso.getEddyConexao(), sql);
            if (qtd > 0) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Builds the three stacked panels: the title at the top, the year and the two combo boxes in
     * the middle, and the buttons at the bottom. It also wires the listeners. pnlCorpo is the
     * panel later passed to setRoot.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jLabel15 = new JLabel();
        jLabel17 = new JLabel();
        cbSiconfi = new JComboBox<>();
        cbSyriria = new JComboBox<>();
        spiAno = new JSpinner();
        jLabel16 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form gains focus, focus moves to the SYRIRIA combo box, the first field to
        // fill.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel8.setText("Classificação da Despesa SYRIRIA / SICONFI");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(368, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11));

        jLabel15.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel15.setText("Despesa SYRIRIA");

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel17.setText("Despesa SICONFI");

        cbSiconfi.setBackground(new Color(254, 254, 254));
        cbSiconfi.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbSiconfi.setForeground(new Color(0, 0, 255));
        // The component names are the key column names, and that is how the base class links these
        // boxes to the table.
        cbSiconfi.setName("id_regdespesa_siconfi"); // NOI18N

        cbSyriria.setBackground(new Color(254, 254, 254));
        cbSyriria.setFont(new Font("Dialog", Font.PLAIN, 11));
        cbSyriria.setForeground(new Color(0, 0, 255));
        cbSyriria.setName("id_regdespesa_syriria"); // NOI18N

        spiAno.setFont(new Font("Dialog", Font.BOLD, 11));
        // With an empty name, unlike the combo boxes, the spinner is tied to no column.
        spiAno.setName(""); // NOI18N
        // Every change of year reloads both lists and clears their selections.
        spiAno.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                spiAnoStateChanged(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel16.setText("Exercício");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel15)
                    .add(jLabel17)
                    .add(jLabel16))
                .add(17, 17, 17)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(cbSiconfi, 0, 483, Short.MAX_VALUE)
                    .add(cbSyriria, 0, -1, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(spiAno, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(spiAno, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(cbSyriria, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(cbSiconfi, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(0, 16, Short.MAX_VALUE))
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 613, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(284, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);
    }

    private void formFocusGained(FocusEvent evt) {
        cbSyriria.requestFocus();
    }

    /**
     * When the save succeeds, the form is reset for another record in the same year. When it
     * fails, the base class's last error is shown only if one was recorded.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {
    	if (aplicar()) {
            novoRegistro();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
	// The form is reset before closing. fechar then runs the callback that removes this form from
	// the browse screen.
	if (aplicar()) {
            novoRegistro();
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Reloads both lists for the new year. In edit mode the spinner is disabled, so the user can't
     * change the year there.
     */
    private void spiAnoStateChanged(ChangeEvent evt) {
        preencherDespesa(Util.extrairInteiro(spiAno.getValue()));
    }
   
}
