/*
 * Shows or prints an order report. The header is built from one CONTABIL_ORGAO row plus the user,
 * the current date and the year, and the detail rows are mapped by column position from a
 * caller-supplied SQL query into Tabela beans. The constructor only stores the arguments.
 * exibirRelatorio reads the header, calls getRelatorio for the items and fills /rpt/pedido.jasper,
 * then opens a JasperViewer or prints without a dialog depending on the visualizar flag.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptPedido {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Item query for getRelatorio. It is read by column index, so it must return at least 20
     * columns in the order used there.
     */
    private String sql = "";
    /**
     * True shows the filled report in a viewer window; false prints it directly without a print
     * dialog.
     */
    private Boolean ver_tela = true;
    private int exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    private boolean exibirProgresso = true;
    private String assinatura;
    private String cargo;

    /**
     * Construtor do relatório de pedido.
     */
    public RptPedido(Acesso a, Boolean visualizar, String sql, int exercicio,
            String orgao, String usuario, String rodape) {

        // No query runs here. Later, rodape becomes the template's empresa parameter, and usuario
        // is put in front of the print date.
        acesso = a;
        ver_tela = visualizar;
        this.sql = sql;
        this.exercicio = exercicio;
        this.id_orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;
    }

    /**
     * Método responsável pela montagem dos campos do relatório.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Columns are read by position in this SELECT order: 1 NOME, 2 BRASAO, 3 CIDADE, 4 ESTADO,
        // 5 ENDERECO, 6 NUMERO, 7 CEP, 8 CNPJ, 9 BAIRRO.
        final String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO, NUMERO, CEP, CNPJ, BAIRRO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);

        byte[] brasao_bytes = null;
        // Only the first row of the organ query is used.
        qry.next();
        orgao = qry.getString(1);
        brasao_bytes = qry.getBytes(2);
        cidade = qry.getString(3);
        estado = qry.getString(4);
        // With ENDERECO=E, BAIRRO=B, NUMERO=N, CEP=C and CNPJ=J, the text is "E, B, nº N - CEP: C
        // - CNPJ: J". A null column appears as the word null through string concatenation. The
        // result is passed as the titulo parameter.
        endereco = qry.getString(5) + ", " + qry.getString(9) + ", nº " + qry.getString(6) + " - CEP: " + qry.getString(7) + " - CNPJ: " + qry.getString(8);


        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Produces "user - date", with the current date formatted by Util.parseSqlToBrDate.
        String usuario_data = this.usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Items are loaded after the header; if getRelatorio returns null, the report is not
        // shown.
        List lista = getRelatorio();
        if (lista == null) {
            return;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Keys must match the parameters declared in pedido.jasper. The year is passed as a
        // String, not as an int.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", this.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", endereco);
        parametros.put("exercicio", String.valueOf(this.exercicio));
        parametros.put("assinatura", " TESTE ASSINATURA");
        parametros.put("cargo", "TESTE CARGO");

        JasperPrint impressao = null;
        // Any exception from loading, filling, viewing or printing is caught here and reported
        // through Util.erro.
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/pedido.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            Util.erro("Falha ao imprimir OF.", e);
        }
    }

    /**
     * Método responsável pelo preenchimento dos dados dos itens do relatório.
     */
    public List getRelatorio() {
        // Runs the stored query on a statement created from acesso.getEddyConexao and turns each
        // row into a Tabela bean, in query order. On SQLException the stack trace is printed, the
        // error is shown through Util.erro and null is returned.
        try {
            List lista = new ArrayList();
            System.out.println(sql);
            ResultSet qry = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);

            while (qry.next()) {
                Tabela tab = new Tabela();
                // Column positions used: 1 order id, 2 date, 3 requisitante, 4 OF id, 5 supplier,
                // 6 and 7 address, 9 and 10 phone, 11 quantity, 12 unit, 13 material, 14
                // description, 15 unit price, 16 rcms id, 18 obs, 19 pedido-of id, 20 process id.
                // Columns 8 and 17 are not read.
                tab.setId_pedido(qry.getString(1));
                tab.setId_of(qry.getString(4));
                tab.setId_rcms(qry.getString(16));
                tab.setFornecedor(qry.getString(5));
                tab.setEndereco(qry.getString(6) + " - " + qry.getString(7));
                // Two phone columns holding ab and cd give "(ab) cd".
                tab.setTelefone("(" + qry.getString(9) + ") " + qry.getString(10));
                tab.setData(Util.parseSqlToBrDate(qry.getDate(2)));
                // A null material code becomes an empty string; any other value is formatted with
                // the ###.#### mask.
                if (qry.getString(13) == null) {
                    tab.setId_material("");
                } else {
                    tab.setId_material(Util.mascarar("###.####", qry.getString(13)));
                }
                tab.setVl_unitario(qry.getDouble(15));
                // The line value is computed here as unit price times quantity, not read from the
                // query. For example, 2.5 × 4 gives 10.0.
                tab.setValor(qry.getDouble(15) * qry.getDouble(11));
                tab.setQuantidade(qry.getDouble(11));
                tab.setDescricao(qry.getString(14));
                tab.setUnidade(qry.getString(12));
                tab.setRequisitante(qry.getString(3));
                tab.setId_pedido_of(qry.getString(19));
                tab.setObs(qry.getString(18));
                tab.setId_processo(qry.getString(20));
                lista.add(tab);
            }
            // Closing the statement also closes its ResultSet under JDBC rules. The statement is
            // closed only after every row has been read.
            qry.getStatement().close();
            return lista;
        } catch (SQLException ex) {
            ex.printStackTrace();
            Util.erro("Falha ao carregar os itens do pedido.", ex);
        }
        // Reached only after a SQLException, so callers must check the result for null.
        return null;
    }

    /**
     * Classe responsável pelo preenchimento dos atributos do relatório.
     */
    public class Tabela {

        /**
         * Exposed to the template through the getters below. Property names follow the underscore
         * names, so template fields are named like id_pedido and vl_unitario.
         */
        private String id_pedido;
        private String id_of;
        private String id_rcms;
        private String fornecedor;
        private String telefone;
        private String endereco;
        private String data;

        /**
         * Quantity is a double, so fractional amounts pass through to the report unrounded.
         */
        private double quantidade;
        private String unidade;
        private String id_material;
        private String descricao;
        private double vl_unitario;
        /**
         * Holds vl_unitario times quantidade as set in getRelatorio.
         */
        private double valor;
        private String requisitante;
        private String id_pedido_of;
        private String obs;
        private String id_processo;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getId_of() {
            return id_of;
        }

        public void setId_of(String id_of) {
            this.id_of = id_of;
        }

        public String getId_pedido() {
            return id_pedido;
        }

        public void setId_pedido(String id_pedido) {
            this.id_pedido = id_pedido;
        }

        public String getId_pedido_of() {
            return id_pedido_of;
        }

        public void setId_pedido_of(String id_pedido_of) {
            this.id_pedido_of = id_pedido_of;
        }

        public String getId_processo() {
            return id_processo;
        }

        public void setId_processo(String id_processo) {
            this.id_processo = id_processo;
        }

        public String getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(String id_rcms) {
            this.id_rcms = id_rcms;
        }

        public String getObs() {
            return obs;
        }

        public void setObs(String obs) {
            this.obs = obs;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getRequisitante() {
            return requisitante;
        }

        public void setRequisitante(String requisitante) {
            this.requisitante = requisitante;
        }

        public String getTelefone() {
            return telefone;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }
    }
}
