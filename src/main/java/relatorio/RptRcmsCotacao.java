/*
 * Builds a price-quotation comparison report for one RCMS of a given organ and year, and either
 * shows it or prints it. The constructor opens a progress dialog and stores the keys.
 * exibirRelatorio reads the organ name and crest, then calls getRelatorio to build one Tabela row
 * per requested item, and fills the compiled rcms_cotacao layout through CredorDataSource.
 * getRelatorio loads the linked suppliers once, then for each item queries each supplier's quoted
 * value. It hands that value to setCampos, which writes it into the numbered column that matches
 * the supplier's position.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRcmsCotacao {

    private Acesso acesso;
    /**
     * Report parameters are kept as a field, so a second call to exibirRelatorio reuses this map
     * and overwrites the same keys.
     */
    private Map parametros = new HashMap();

    private DlgProgresso progress;
    private boolean ver_tela;
    private String id_orgao;
    private int id_exercicio;
    private String usuario;
    private String rodape;
    private int id_rcms;


    /**
     * Shows the progress dialog at once, before any query runs. Its owner is chamador when that is
     * a Frame or a Dialog; only when chamador is neither is the dlg argument used as the owner.
     */
    public RptRcmsCotacao(Acesso acesso, boolean visualizar, String id_orgao,int id_exercicio, String rodape, String usuario, java.awt.Component chamador, int id_rcms, java.awt.Dialog dlg) {
        this.acesso = acesso;
        ver_tela = visualizar;

        if (chamador instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) chamador);
        } else {
            if (chamador instanceof java.awt.Dialog) {
                progress = new DlgProgresso((java.awt.Dialog) chamador, 0, 0);
            } else {
                progress = new DlgProgresso(dlg, 0, 0);
            }
        }
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.id_rcms = id_rcms;

    }


    public void exibirRelatorio() {
        String orgao = null;

        // Only the first row is read. If no row comes back or reading fails, the exception is
        // printed, orgao and the crest stay null, and the report is still generated.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);

        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+ e);
        }
        // With no crest bytes the icon holds no image, so the logo parameter is null.
        ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes!=null)
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));


        // Footer text is the user name, a dash, then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Rows are built before filling; each Tabela in the list becomes one detail record through
        // CredorDataSource.
        List lista = getRelatorio();
        CredorDataSource ds = new CredorDataSource(lista);
       parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("rcms", "RCMS "+String.valueOf(id_rcms));
        JasperPrint impressao = null;
        try {
            // The progress dialog is hidden before filling so it does not cover the viewer; it is
            // disposed after the try block whether filling succeeded or not.
            progress.setVisible(false);
            InputStream input = this.getClass().getResourceAsStream("/rpt/rcms_cotacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // When ver_tela is true, a viewer window opens that does not exit the application on
            // close; otherwise the report is sent to the printer without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
                JasperPrintManager.printReport(impressao, false);


        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
         
        }
        progress.dispose();
    }


    /**
     * Returns one Tabela per RCMS_ITEM row, sorted by description, each with up to seven
     * supplier/value column pairs. Suppliers are fetched first in ascending ID_FORNECEDOR order,
     * and that order fixes each supplier's column in every row: the first supplier fills
     * credor0/valor0, the second fills credor1/valor1, and so on.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        List<Credor> credores = new ArrayList<Credor>();

        // Suppliers linked to this RCMS in the same organ and year; joining on ID_ORGAO as well as
        // ID_FORNECEDOR keeps suppliers of other organs out.
        String sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ\n" +
                "FROM RCMS_FORNECEDOR RF\n" +
                "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = RF.ID_FORNECEDOR AND F.ID_ORGAO = RF.ID_ORGAO\n" +
                "WHERE RF.ID_RCMS = " +  id_rcms + " AND RF.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND RF.ID_EXERCICIO = " + id_exercicio + "\n" +
                "ORDER BY F.ID_FORNECEDOR";
        for (Object itm_c[]: acesso.getVector(sql)){
            Credor tb = new Credor();
            tb.setId_fornecedor(Util.extrairStr(itm_c[0]));
            tb.setNome(Util.extrairStr(itm_c[1]));
            tb.setCnpj(Util.extrairStr(itm_c[2]));
            credores.add(tb);
        }


        // Items of the RCMS; the sixth column, ID_REGRCMS, is the key used below to find each
        // supplier's quote for the item.
        sql = " SELECT RI.UNIDADE, RI.DESCRICAO AS NOME, RI.ID_MATERIAL, RI.ID_ESTOQUE, RI.ID_RCMS, RI.ID_REGRCMS\n" +
         " FROM RCMS_ITEM RI\n" +
        " WHERE RI.ID_RCMS = " +  id_rcms + " AND RI.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND RI.ID_EXERCICIO = " +  id_exercicio +
        " ORDER BY RI.DESCRICAO";

        for (Object itm_mat[]: acesso.getVector(sql)){
            Tabela tab = new Tabela();
            tab.setUnd(Util.extrairStr(itm_mat[0]));
            tab.setNome(Util.extrairStr(itm_mat[1]));

            // obter fornecedor
            int i = 0;
            for (Credor c: credores){
                // Runs one query per item and supplier. The CASE compares this supplier's value,
                // with null read as 0, to the lowest value anyone quoted for the item, giving 'V'
                // on a match and 'P' otherwise. Example: quotes of 10.00, 8.00 and 12.00 give a
                // minimum of 8.00, so only the 8.00 supplier gets 'V'; two suppliers tied at 8.00
                // both get 'V'.
                sql = "SELECT FI.ID_FORNECEDOR, FI.VALOR, case when (SELECT coalesce(min(FI2.VALOR), 0) FROM RCMS_ITEM RI2\n" +
                        "INNER JOIN RCMS_FORNECE_ITEM FI2 ON FI2.ID_REGRCMS = RI2.ID_REGRCMS\n" +
                        "WHERE RI2.ID_REGRCMS = RI.ID_REGRCMS) = coalesce(FI.VALOR, 0) then 'V' else 'P' end\n" +
                        "FROM RCMS_ITEM RI\n" +
                        "INNER JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = RI.ID_REGRCMS\n" +
                        "WHERE RI.ID_REGRCMS = " + Util.extrairStr(itm_mat[5]) + " AND FI.ID_FORNECEDOR = " + c.getId_fornecedor() + "\n" +
                        "order by FI.ID_FORNECEDOR";
                System.out.println(sql);
                Vector qry_item = acesso.getMatrizPura(sql);
                double valor;
                int id_fornecedor;
                boolean vencedor;
                // A supplier with no quote for this item still fills its column, with value 0, and
                // is never marked as the lowest.
                if (qry_item.size() == 0){
                    valor = 0;
                    // Integer.parseInt throws NumberFormatException unless the supplier id string
                    // holds an integer.
                    id_fornecedor =  Integer.parseInt(c.getId_fornecedor());
                    vencedor = false;
                }
                else{
                    // Only the first returned row is used.
                    Object obj[] = (Object[]) qry_item.get(0);
                    valor = Util.extrairDouble(obj[1]);
                    id_fornecedor =  Util.extrairInteiro(obj[0]);
                    vencedor = Util.extrairStr(obj[2]).equals("V");
                }
                setCampos(i, tab, id_fornecedor, valor, vencedor);
                i++;
            }
            // Every row receives the same credores list instance, which the report reads through
            // the cotacao_credor field.
            tab.setCredor(credores);
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Formats the value with Util.parseSqlToBrFloat, prefixes it with "*** " when it is the item's
     * lowest quote, and stores it with the supplier id in the column pair numbered id. Only ids 0
     * to 6 have a case; any other id matches nothing and leaves the row unchanged.
     */
    private void setCampos(int id, Tabela tab, int id_fornecedor, double vl, boolean vencedor){
        String valor = Util.parseSqlToBrFloat(vl);

        if (vencedor){
            valor = "*** " + valor;
        }

        switch(id){
            case 0: {
                tab.setCredor0(id_fornecedor + "");
                tab.setValor0(valor);
                break;
            }

            case 1: {
                tab.setCredor1(id_fornecedor+"");
                tab.setValor1(valor);
                break;
            }

            case 2: {
                tab.setCredor2(id_fornecedor+"");
                tab.setValor2(valor);
                break;
            }

            case 3: {
                tab.setCredor3(id_fornecedor+"");
                tab.setValor3(valor);
                break;
            }

            case 4: {
                tab.setCredor4(id_fornecedor+"");
                tab.setValor4(valor);
                break;
            }

            case 5: {
                tab.setCredor5(id_fornecedor+"");
                tab.setValor5(valor);
                break;
            }

            case 6: {
                tab.setCredor6(id_fornecedor+"");
                tab.setValor6(valor);
                break;
            }

        }

    }

     /**
      * Bean for one report row: the item's unit and description, plus a supplier id and formatted
      * value in each of seven numbered column pairs. CredorDataSource reads these by field name.
      */
     public class Tabela {



        private String und;
        private String nome;
        private String valor0;
        private String valor1;
        private String valor2;
        private String valor3;
        private String valor4;
        private String valor5;
        private String valor6;
        private String credor0;
        private String credor1;
        private String credor2;
        private String credor3;
        private String credor4;
        private String credor5;
        private String credor6;
        /**
         * The supplier list of the RCMS, shared by every row and handed to the report as a bean
         * data source under the cotacao_credor field.
         */
        private List credor;

        public List getCredor() {
            return credor;
        }
        public void setCredor(List val) {
            credor = val;
        }


        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getValor0() {
            return valor0;
        }

        public void setValor0(String valor0) {
            this.valor0 = valor0;
        }

        public String getValor1() {
            return valor1;
        }

        public void setValor1(String valor1) {
            this.valor1 = valor1;
        }

        public String getValor2() {
            return valor2;
        }

        public void setValor2(String valor2) {
            this.valor2 = valor2;
        }

        public String getValor3() {
            return valor3;
        }

        public void setValor3(String valor3) {
            this.valor3 = valor3;
        }

        public String getValor4() {
            return valor4;
        }

        public void setValor4(String valor4) {
            this.valor4 = valor4;
        }

        public String getValor5() {
            return valor5;
        }

        public void setValor5(String valor5) {
            this.valor5 = valor5;
        }

        public String getValor6() {
            return valor6;
        }

        public void setValor6(String valor6) {
            this.valor6 = valor6;
        }

        public String getCredor0() {
            return credor0;
        }

        public void setCredor0(String credor0) {
            this.credor0 = credor0;
        }

        public String getCredor1() {
            return credor1;
        }

        public void setCredor1(String credor1) {
            this.credor1 = credor1;
        }

        public String getCredor2() {
            return credor2;
        }

        public void setCredor2(String credor2) {
            this.credor2 = credor2;
        }

        public String getCredor3() {
            return credor3;
        }

        public void setCredor3(String credor3) {
            this.credor3 = credor3;
        }

        public String getCredor4() {
            return credor4;
        }

        public void setCredor4(String credor4) {
            this.credor4 = credor4;
        }

        public String getCredor5() {
            return credor5;
        }

        public void setCredor5(String credor5) {
            this.credor5 = credor5;
        }

        public String getCredor6() {
            return credor6;
        }

        public void setCredor6(String credor6) {
            this.credor6 = credor6;
        }


    }

    /**
     * Supplier bean filled from FORNECEDOR, with id, name and CPF/CNPJ kept as strings; the id is
     * also placed into the per-item quote query.
     */
    public class Credor {
            private String id_fornecedor;
            private String nome;
            private String cnpj;

            public String getId_fornecedor() {
                return id_fornecedor;
            }

            public void setId_fornecedor(String id_fornecedor) {
                this.id_fornecedor = id_fornecedor;
            }

            public String getNome() {
                return nome;
            }

            public void setNome(String nome) {
                this.nome = nome;
            }

            public String getCnpj() {
                return cnpj;
            }

            public void setCnpj(String cnpj) {
                this.cnpj = cnpj;
            }
    }


    /**
     * Feeds the list of Tabela rows to JasperReports, one record per element, by mapping each
     * report field name to a bean getter.
     */
    public class CredorDataSource implements JRDataSource {

        // Lista de itens que esta dataset possui
        private java.util.List itens;

        // Contador de elementos
        private int i = -1;

        // Construtor recebendo um List como parametro.
        public CredorDataSource(java.util.List arrayitens) {
            this.itens = arrayitens;
        }

        /**
         * Advances the cursor and reports whether it still points inside the list; with an empty
         * list, the first call returns false and the report gets no detail records.
         */
        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        /**
         * Reads the row under the cursor, so it is valid only after next() has returned true.
         * Field names not listed return null.
         */
        public Object getFieldValue(JRField campo) throws JRException {
            Tabela pg = (Tabela) this.itens.get(i);

            if ("und".equals(campo.getName())) {
                return pg.getUnd();
            }
            else if ("nome".equals(campo.getName())) {
                return pg.getNome();
            }
            else if ("valor0".equals(campo.getName())) {
                return pg.getValor0();
            }
            else if ("valor1".equals(campo.getName())) {
                return pg.getValor1();
            }
            else if ("valor2".equals(campo.getName())) {
                return pg.getValor2();
            }
            else if ("valor3".equals(campo.getName())) {
                return pg.getValor3();
            }
            else if ("valor4".equals(campo.getName())) {
                return pg.getValor4();
            }
            else if ("valor5".equals(campo.getName())) {
                return pg.getValor5();
            }
            else if ("valor6".equals(campo.getName())) {
                return pg.getValor6();
            }
            else if ("credor0".equals(campo.getName())) {
                return pg.getCredor0();
            }
            else if ("credor1".equals(campo.getName())) {
                return pg.getCredor1();
            }
            else if ("credor2".equals(campo.getName())) {
                return pg.getCredor2();
            }
            else if ("credor3".equals(campo.getName())) {
                return pg.getCredor3();
            }
            else if ("credor4".equals(campo.getName())) {
                return pg.getCredor4();
            }
            else if ("credor5".equals(campo.getName())) {
                return pg.getCredor5();
            }
            else if ("credor6".equals(campo.getName())) {
                return pg.getCredor6();
            }
            else if ("cotacao_credor".equals(campo.getName())) {
                // A new data source is built on each request, so every use walks the supplier list
                // from its start; its beans expose id_fornecedor, nome and cnpj through getters.
                return new  JRBeanCollectionDataSource(pg.getCredor());
            }

            return null;
        }
    }

}
