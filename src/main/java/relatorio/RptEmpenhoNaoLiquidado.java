/*
 * Builds a report of commitments (empenhos) from a caller-supplied SQL query, adds per-row totals
 * fetched with further aggregate queries, keeps only rows that pass a positive-sum check, and
 * fills a compiled JasperReports template with them. The constructor fixes the shared state every
 * query uses: quoted date bounds, organ, exercise year and the two TIPO_DESPESA lists, and it also
 * opens the progress dialog. exibirRelatorio then calls getRelatorio, which for each row calls
 * getEmpenhado, getLiquidado, getPago and getAnulado, before loading the organ header and showing
 * or printing the filled report.
 */
package relatorio;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Despesa;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptEmpenhoNaoLiquidado {

    /**
     * Database access used for every query; each row of the main query triggers several further
     * queries through it.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor, advanced row by row in getRelatorio, hidden before
     * filling and disposed at the end of exibirRelatorio, so the constructor must run before
     * either method.
     */
    private DlgProgresso progress;
    /**
     * Main row query; getRelatorio reads columns by position up to index 15, so it must return at
     * least sixteen columns in the order that method expects.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * SQL IN-list of four TIPO_DESPESA codes used by getLiquidado, getPago and getAnulado.
     */
    private String sql_tipo = "";
    /**
     * Two-code list used only by getEmpenhado; its exact text selects which branch that method
     * takes.
     */
    private String sql_empe = "";
    private Boolean ver_tela = true;
    /**
     * When true, getRelatorio keeps only rows whose committed and liquidated totals differ.
     */
    private Boolean aberto;
    /**
     * Lower and upper date bounds, already quoted for direct concatenation into SQL.
     */
    private String data1;
    private String data2;
    private String tipo;
    /**
     * Type code as given by the caller, tested in getRelatorio to decide whether the commitment
     * label gets a year suffix.
     */
    private String tipo1;
    private String id_orgao;
    private String usuario_nome = "";
    private String rodape = "";
    private int id_exercicio;
    /**
     * Chooses both the template file and how the recurso column is built, so the two stay
     * consistent.
     */
    private boolean comQuebra;

    public RptEmpenhoNaoLiquidado(Dialog dlg, Acesso acesso, Boolean visualizar, String sql,
            String titulo, String subtitulo, String tipo, Boolean aberto, String data1, String data2, boolean comQuebra,
            String id_orgao, int id_exercicio, String rodape, String usuario_nome) {
        this.acesso = acesso;
        ver_tela = visualizar;
        cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.aberto = aberto;
        this.id_orgao = id_orgao;
        this.tipo1 = tipo;
        this.id_exercicio = id_exercicio;
        this.usuario_nome = usuario_nome;
        this.rodape = rodape;
        this.comQuebra = comQuebra;

        // An empty start date defaults to the first day of the exercise year, written month first;
        // with id_exercicio 2015 this gives 01/01/2015 before quoting.
        if (data1.length() == 0) {
            this.data1 = Util.quotarStr("01/01/" + id_exercicio);
        } else {
            this.data1 = Util.quotarStr(data1);
        }

        // An empty end date defaults to the last day of the year in the same month-first form,
        // e.g. 12/31/2015.
        if (data2.length() == 0) {
            this.data2 = Util.quotarStr("12/31/" + id_exercicio);
        } else {
            this.data2 = Util.quotarStr(data2);
        }

        // The dialog is shown and repainted right away so it appears before the long row loop
        // starts.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

        // "EMO" selects the ordinary commitment codes; any other value falls to the second set,
        // which getEmpenhado handles through its variation-based branch.
        if (tipo.equals("EMO")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
            sql_empe = "'EMO', 'EOA'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
            sql_empe = "'EMR', 'ERA'";
        }
    }

    public void exibirRelatorio() {

        String cidade = null, secretaria = null, setor = null, estado = null, orgao = null;
        // Building the list first runs every per-row query while the progress dialog is still
        // visible.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first row of the organ query is read; if it is missing or a column fails, the
        // error is logged and the header values stay null while the report still runs.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        // Without stored image bytes the icon stays empty, so the logo parameter receives a null
        // image.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = usuario_nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(id_exercicio));
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        JasperPrint impressao = null;

        try {
            InputStream input;
            // The template with breaks pairs with the code-plus-text recurso built in getRelatorio
            // when comQuebra is set.
            if (comQuebra) {
                input = getClass().getResourceAsStream("/rpt/empenholiquidado.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/empenholiquidadoSemQuebra.jasper");             
            }
            // The progress dialog is hidden before filling so it does not sit over the viewer.
            progress.setVisible(false);
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // JasperViewer is opened with exit-on-close off, so closing it leaves the application
            // running; otherwise the report goes straight to the printer without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure while loading or filling the template, viewing or printing shows a
            // generic error and logs the exception; the dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();

        Vector qry = acesso.getMatrizPura(cmd);

        // The maximum is the last index because progress is set to i from zero; with no rows the
        // maximum is -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);

            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();

            // Column layout expected from cmd: 0 date, 1 commitment number, 2 sub-number, 3 ficha,
            // 4 supplier, 5 expense code, 6 and 8 resource code and text, 7 unit, 11 year, 12
            // rcms, 14 due date, 15 of.
            tab.setData(Util.parseSqlToBrDate(itm[0]));
            // The label is the commitment number formatted with pattern 0000, followed by "/" and
            // the sub-number formatted with 000 only when the sub-number is above zero; for types
            // other than EMO a "-" and the year column are appended.
            if (tipo1.equals("EMO")) {
                if (Util.extrairInteiro(itm[2]) > 0) {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]));
                } else {
                    tab.setId_empenho(Util.formatar("0000", itm[1]));
                }
            } else {
                if (Util.extrairInteiro(itm[2]) > 0) {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "/" + Util.formatar("000", itm[2]) + "-" + Util.extrairStr(itm[11]));
                } else {
                    tab.setId_empenho(Util.formatar("0000", itm[1]) + "-" + Util.extrairStr(itm[11]));
                }
            }
            tab.setId_ficha(Util.extrairInteiro(itm[3]));
            tab.setDespesa(Util.mascarar(Despesa.mascara, Util.extrairStr(itm[5])));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setRcms(Util.extrairStr(itm[12]));
            tab.setOf(Util.extrairStr(itm[15]));

            tab.setVencto(Util.parseSqlToBrDate(itm[14]));

            // With breaks the resource shows code and text side by side; without breaks only the
            // code is shown through a mask.
            if (comQuebra) {
                tab.setRecurso(Util.extrairStr(itm[6]) + " " + Util.extrairStr(itm[8]));
            } else {
                tab.setRecurso(Util.mascarar("##.###.####", Util.extrairStr(itm[6])));
            }

            tab.setUnidade(Util.mascarar("##.##.##", Util.extrairStr(itm[7])));

            // The year from column 11, not the report year, is passed as the commitment's
            // exercise; in the second branch of getEmpenhado it becomes the variation ANO filter
            // and the EMR lookup year.
            double vl_empenhado = getEmpenhado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[11]), Util.extrairInteiro(itm[2]));

            double vl_liquidado = getLiquidado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2]));
            double vl_pago = getPago(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2]));

            tab.setEmpenhado(vl_empenhado);
            tab.setLiquidado(vl_liquidado);
            tab.setPago(vl_pago);

            // Outstanding balance is committed minus liquidated, e.g. 1000.00 committed and 600.00
            // liquidated give 400.00.
            double vl_divida = vl_empenhado - vl_liquidado;

            tab.setDivida(vl_divida);

            // In this mode equal totals drop the row; rows with either larger total are kept only
            // when getAnulado returns a positive sum.
            if (aberto) {
                if (vl_empenhado > vl_liquidado) {
                    if (getAnulado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2])) > 0) {
                        lista.add(tab);
                    }
                } else if (vl_empenhado < vl_liquidado) {
                    System.out.println(Util.extrairStr(itm[1]));
                    if (getAnulado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2])) > 0) {
                        lista.add(tab);
                    }
                }
            } else {
                // Without the open filter every row whose getAnulado sum is positive is kept,
                // whatever its balance.
                if (getAnulado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[2])) > 0) {
                    lista.add(tab);
                }
            }
        }

        return lista;
    }

    /**
     * Returns the committed total for one commitment; the id_exercicio parameter shadows the field
     * and carries the row's year.
     */
    public double getEmpenhado(int id_empenho, int id_exercicio, int numero) {

        String sql = "";
        double vl_cancelado = 0;

        // Holds exactly when the constructor received "EMO"; the plain sum of EMO and EOA values
        // is then taken for the row's year.
        if (sql_empe.equals("'EMO', 'EOA'")) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA IN (" + sql_empe + ") AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
            // The date range is added only when neither quoted bound equals the fixed literal
            // compared here; otherwise all dates count.
            if (!data1.equals("'    -  -  '") && !data2.equals("'    -  -  '")) {
                sql += " AND DATA BETWEEN " + data1 + " AND " + data2;
            }
        } else {
            // restos a pagar: valor cancelado vem das variações contábeis
            String whereSql;
            // For other types the cancelled amount comes from accounting variations whose filter
            // depends on the row's year: before 2013 only by ficha, from 2013 to 2016 also by two
            // fixed plan accounts, and from 2017 by an account list loaded through
            // Funcao.getListaContaCorrente.
            if (id_exercicio < 2013) {
                whereSql = "V.ID_FICHA IN (8, 50, 53, 54)";
            } else {
                String conta = "";
                EddyConnection transacao = acesso.getEddyConexao();
                if (id_exercicio >= 2017) {
                    
                    conta = Funcao.getListaContaCorrente(transacao, "17", id_exercicio);
                } else {
                    conta = "'631990000', '632910100'";
                }

                whereSql = "(p.ID_PLANO IN (" + conta + ") or V.ID_FICHA IN (8, 50, 53, 54))";
            }
            // The variation sum is negated, so negative variations become a positive cancelled
            // amount; V.ID_EXERCICIO uses the report year while V.ANO uses the row's year.
            sql = "SELECT SUM(V.VALOR) * -1 \n"
                    + "FROM CONTABIL_VARIACAO V\n" + "\n"
                    + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                    + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                    + "WHERE " + whereSql + "\n"
                    + "AND V.ID_EMPENHO = " + id_empenho + "\n"
                    + "AND V.ID_EXERCICIO = " + this.id_exercicio + "\n"
                    + "AND V.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                    + "AND V.ANO = " + id_exercicio;

            if (!data1.equals("'    -  -  '") && !data2.equals("'    -  -  '")) {
                sql += "\nAND V.DATA BETWEEN " + data1 + " AND " + data2;
            }

            Vector v = acesso.getVector(sql);
            // The second query reuses sql, so this first result must be read before it is
            // replaced.
            vl_cancelado = Util.extrairDouble(((Object[]) v.get(0))[0]);

            // Example: EMR values summing to 1000.00 and variations summing to -200.00 give a
            // cancelled amount of 200.00 and a result of 800.00.
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho + " AND TIPO_DESPESA = 'EMR' AND ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND ID_EXERCICIO = " + id_exercicio;
        }

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]) - vl_cancelado;
    }

    /**
     * Sums liquidations linked to the commitment through ID_REGEMPENHO, across all four codes in
     * sql_tipo, limited to liquidation dates in the report year and, when set, the date range.
     */
    public double getLiquidado(int id_empenho, int numero) {
        String sql = "SELECT SUM(L.VALOR) FROM CONTABIL_LIQUIDACAO L INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND EXTRACT(YEAR FROM L.DATA) = " + id_exercicio;

        if (!data1.equals("'    -  -  '") && !data2.equals("'    -  -  '")) {
            sql += " AND L.DATA BETWEEN " + data1 + " AND " + data2;
        }

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums payments joined the same way, filtered by the payment's exercise field rather than by
     * the year of its date.
     */
    public double getPago(int id_empenho, int numero) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho + " AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + " AND P.ID_EXERCICIO = " + id_exercicio;

        if (!data1.equals("'    -  -  '") && !data2.equals("'    -  -  '")) {
            sql += " AND P.DATA BETWEEN " + data1 + " AND " + data2;
        }

        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Sums the commitment's own values across the four codes for the report year; unlike the other
     * sums the date range is always applied, even when the bounds match the literal checked
     * elsewhere.
     */
    public double getAnulado(int id_empenho, int numero) {
        String sql = "SELECT sum(E.valor)\n"
                + "FROM CONTABIL_EMPENHO  E\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") \n"
                + "AND E.ID_EMPENHO = " + id_empenho + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(id_orgao) + "\n"
                + "AND E.ID_EXERCICIO = " + id_exercicio + "\n"
                + "AND E.DATA BETWEEN " + data1 + " AND " + data2;

        // The aggregate returns one row, so only row 0, column 0 is read.
        Vector v = acesso.getVector(sql);
        return Util.extrairDouble(((Object[]) v.get(0))[0]);
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads report fields through these getters; as
     * an inner class each instance belongs to a report object.
     */
    public class Tabela {

        private String data;
        private String id_empenho;
        private String fornecedor;
        private String rcms;
        private String vencto;
        private String despesa;
        private String recurso;
        private String unidade;
        private String of;
        private int id_ficha;

        private double empenhado;
        private double liquidado;
        private double pago;
        /**
         * Set in getRelatorio as empenhado minus liquidado, not computed here.
         */
        private double divida;

        public String getOf() {
            return of;
        }

        public void setOf(String of) {
            this.of = of;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVencto() {
            return vencto;
        }

        public void setVencto(String vencto) {
            this.vencto = vencto;
        }

        public String getId_empenho() {
            return id_empenho;
        }

        public void setId_empenho(String id_empenho) {
            this.id_empenho = id_empenho;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDespesa() {
            return despesa;
        }

        public void setDespesa(String despesa) {
            this.despesa = despesa;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEmpenhado() {
            return empenhado;
        }

        public void setEmpenhado(double empenhado) {
            this.empenhado = empenhado;
        }

        public double getLiquidado() {
            return liquidado;
        }

        public void setLiquidado(double liquidado) {
            this.liquidado = liquidado;
        }

        public double getPago() {
            return pago;
        }

        public void setPago(double pago) {
            this.pago = pago;
        }

        public double getDivida() {
            return divida;
        }

        public void setDivida(double divida) {
            this.divida = divida;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        public String getRcms() {
            return rcms;
        }

        public void setRcms(String rcms) {
            this.rcms = rcms;
        }

    }

}
