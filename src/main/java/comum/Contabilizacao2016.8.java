package comum;
import componente.EddyConnection;
import componente.Util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;

public class Contabilizacao2016 {

    private static void processarConcomitante(Statement stmt, ResultSet rs, String instruc, String filtro, int contaDeb,
            int contaCred, int conta, int mes, String id_despesa, int id_regempenho, int id_ficha, double valor,
            String tipoConcomitante, String historico, String concomitante,
            EddyConnection transacao, LanctoEscriturar corrente, boolean remover, String sgbd)
            throws SQLException {

        if (filtro != null) {

            // An empty filter only prints a blank line and still goes on to build the query, so
            // the SQL starts its WHERE clause straight after the joins.
            if (filtro.equals("")) {
                System.out.println();
            }

            //procura o complemento da conta onde já foi feito o debito conforme a despesa passada
            instruc = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + filtro
                    + " and E.ID_EXERCICIO = " + corrente.id_exercicio;

            rs = stmt.executeQuery(instruc);

            int conte = 0;
            while (rs.next()) {

                double vlItem;

                conte++;

                if (!remover) {
                    // Unless remover is set, the amount is always posted as its absolute value, so
                    // only the chosen accounts carry the direction. With remover set, a negative
                    // valor is posted as it comes.
                    vlItem = valor >= 0 ? valor : valor * -1d;
                } else {
                    vlItem = valor;
                }

                int id_debito;
                int id_credito;

                /*Receita de cancelamento (iniciada por 9) com valor positivo: troca o historico e
                  inverte o debito e o credito cadastrados no evento.*/
                if (corrente.id_receita_contabilizar != null
                        && corrente.id_receita_contabilizar.substring(0, 1).equals("9")
                        && valor > 0) {
                    // Receipt codes starting with 9 other than 92 or 95 keep the current historico
                    // and only get the debit and credit swap.
                    if (corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
                        corrente.historico = "CANCELAMENTO RESTITUIÇÃO DE RECEITA";
                    } else if (corrente.id_receita_contabilizar.substring(0, 2).equals("95")) {
                        corrente.historico = "CANCELAMENTO DEDUÇÃO DE RECEITA";
                    }

                    // tipoConcomitante must have at least three characters, because charAt(2) is
                    // read in every branch. A third character 'A' or a negative valor flips debit
                    // and credit once more.
                    if (rs.getInt(3) == 0) {
                        // When PD.ID_PLANO is 0 the debit side of the event item is taken to be
                        // open and the passed conta fills it. For a cancellation receipt the sides
                        // are swapped against the ordinary case below. Example: item (debit 10,
                        // credit 20) with conta 5 and type "EOD" gives debit 20, credit 5 here,
                        // where the ordinary branch gives debit 5, credit 20.
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : conta; //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(2);
                    } else if (rs.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(1); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : conta;
                    } else {

                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : rs.getInt(1); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : rs.getInt(2);
                    }
                } else {

                    //Quando a receita for de restituicao (92) tem que trocar historico
                    if (corrente.id_receita_contabilizar != null
                            && corrente.id_receita_contabilizar.substring(0, 2).equals("92")) {
                        corrente.historico = "RESTITUIÇÃO DE RECEITA";
                    }

                    //EOA com concomitante RDA - usa o debito e o credito como cadastrados
                    if (tipoConcomitante.equals("EOA") && concomitante.equals("RDA")) {
                        id_debito = rs.getInt(1);
                        id_credito = rs.getInt(2);
                        //Quando for POA de tipo S o debito e credito deverao ser invertidos
                    } else if (tipoConcomitante.equals("POA") && corrente.tipo.equals("S")) {
                        id_debito = rs.getInt(2);
                        id_credito = rs.getInt(1);
                    } else if (rs.getInt(3) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(2); //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : conta;
                    } else if (rs.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : conta; //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? conta : rs.getInt(1);
                    } else {

                        id_debito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(1) : rs.getInt(2); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && valor >= 0 ? rs.getInt(2) : rs.getInt(1);
                    }
                }

                // ROA and LOA with RCA are applied after all branches above and override their
                // result. ROA reads the columns by name, which gives the same values as columns 1
                // and 2.
                if (tipoConcomitante.equals("ROA")) {    //Retenções orçamentarias - inverte debito e credito

                    id_credito = rs.getInt("ID_DEBITO");
                    id_debito = rs.getInt("ID_CREDITO");

                }

                if (tipoConcomitante.equals("LOA") && concomitante.equals("RCA")) {  //LOA com concomitante RCA - inverte debito e credito

                    id_debito = rs.getInt(2);
                    id_credito = rs.getInt(1);

                }

                // A zero account aborts the whole posting with a RuntimeException. Rows already
                // written in this loop stay in the transaction, to be rolled back by the caller.
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                }

                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                }

                //ZERA O RECURSO PARA GRAVAR COMO 0
                if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                    // Replaces only the first character of the resource and application codes with
                    // "0". id_aplicacao must be non-null and non-empty whenever id_recurso is set.
                    // Example: "1100000" becomes "0100000". Repeating it on later rows leaves the
                    // value unchanged.
                    corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                    corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                }

                //Grava razao no plano de contas 
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, vlItem);
                // Both ledger sides are posted with the same amount before the journal entry, so
                // every matching event item row yields one balanced debit/credit pair.
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, vlItem);

                //Grava no diario
                processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, vlItem, corrente.data, corrente, sgbd);
            }

            // When no event item matches, only a console message is printed and nothing is posted.
            // An empty concomitante suppresses even that.
            if (conte == 0 && !concomitante.equals("")) {
                System.out.println("Verifique se o evento concomitante " + corrente.tipo_evento + " " + concomitante + " esta cadastrado! Id: " + corrente.id_lancto);
            }

            //Recupera variaveis originais
            corrente.id_regempenho = id_regempenho;
            corrente.id_ficha = id_ficha;
            corrente.historico = historico;
        }

    }

    /**
     * DEBITA E CREDITA A CONTA CONTRATO EM SERVIÇOS
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param remover Se mantém o sinal do valor.
     * @param sgbd Sistema de banco de dados.
     * @throws Exception Exception
     */
    public static void concomitanteContrato(EddyConnection transacao, LanctoEscriturar corrente, boolean remover, String sgbd) throws Exception {

        Statement stmt = null;
        String filtro = null;

        int conta = 0;
        double valor;

        // corrente.data is expected in the Brazilian date format. The month selects the ledger
        // period passed to processarRazao.
        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        double vlItem = corrente.valor;

        String tipoConcomitante = corrente.tipo_evento;

        //Se rubrica for caução ou não houver rubrica pula o concomitante
        if (corrente.id_rubrica == null || corrente.id_rubrica.equals("RET") || corrente.id_rubrica.equals("RER") || corrente.id_rubrica.trim().length() == 0) {
            return;
        }

        if (corrente.id_contrato == null || corrente.id_contrato.length() == 0) {
            return;
        }

        try {
            stmt = transacao.createStatement();
            // The rubric test comes first, so a transfer never reads id_despesa. Every other path
            // needs id_despesa with at least 8 characters for the substring calls.
            if (corrente.id_rubrica.equals("211199900")) { //Transferencia financeira
                filtro = " where E.TIPO_EVENTO = 'CTS'";
            } else if ((corrente.id_despesa.substring(0, 8).equals("33903610")) || (corrente.id_despesa.substring(0, 8).equals("33903615"))
                    || (corrente.id_despesa.substring(0, 8).equals("33903616")) || (corrente.id_despesa.substring(0, 8).equals("33903912"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913912")) || (corrente.id_despesa.substring(0, 8).equals("33903914"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913914")) || (corrente.id_despesa.substring(0, 6).equals("339037"))
                    || (corrente.id_despesa.substring(0, 6).equals("339137")) || (corrente.id_despesa.substring(0, 8).equals("33903910"))
                    || (corrente.id_despesa.substring(0, 8).equals("33913910")) || corrente.id_despesa.substring(0, 8).equals("33903911")) {
                // The first matching prefix wins, so the specific 6- and 8-digit prefixes must
                // stay ahead of the generic digits 5-6 checks further down.
                filtro = " where E.TIPO_EVENTO = 'CTA'";
            } else if ((corrente.id_despesa.substring(0, 8).equals("33903969")) || (corrente.id_despesa.substring(0, 8).equals("33913969"))) {
                filtro = " where E.TIPO_EVENTO = 'CSS'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("459066")) || (corrente.id_despesa.substring(0, 6).equals("459166"))) {
                filtro = " where E.TIPO_EVENTO = 'CTE'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("469071")) || (corrente.id_despesa.substring(0, 6).equals("469073")) || (corrente.id_despesa.substring(0, 6).equals("329021"))) {
                filtro = " where E.TIPO_EVENTO = 'CTP'";
            } else if ((corrente.id_despesa.substring(0, 6).equals("335043")) || (corrente.id_despesa.substring(0, 6).equals("445052")) || (corrente.id_despesa.substring(0, 6).equals("445042"))
                    || (corrente.id_despesa.substring(0, 6).equals("445042")) || (corrente.id_despesa.substring(0, 6).equals("335041")) || (corrente.id_despesa.substring(0, 6).equals("445051"))) {
                filtro = " where E.TIPO_EVENTO = 'CTV'";
            } else if ((corrente.id_despesa.substring(4, 6).equals("30")) || (corrente.id_despesa.substring(4, 6).equals("52"))) {    //Contrato de compras
                filtro = " where E.TIPO_EVENTO = 'CTB'";
            } else if (corrente.material && (corrente.id_despesa.substring(4, 6).equals("92")
                    || corrente.id_despesa.substring(4, 6).equals("91")
                    || corrente.id_despesa.substring(4, 6).equals("31")
                    || corrente.id_despesa.substring(4, 6).equals("32"))) {
                filtro = " where E.TIPO_EVENTO = 'CTB'";
            } else {
                filtro = " where E.TIPO_EVENTO = 'CTS'";
            }

            // filtro is always set by the chain above, so this test always passes.
            if (filtro != null) {
                //procura o complemento da conta onde já foi feito o debito conforme a despesa passada
                ResultSet qry = stmt.executeQuery("SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                        + "FROM CONTABIL_EVENTO E \n"
                        + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO"
                        + filtro
                        + " and E.ID_EXERCICIO = " + corrente.id_exercicio);

                int id_debito;
                int id_credito;

                valor = 0;

                while (qry.next()) {

                    if (!remover) {
                        valor = vlItem >= 0 ? vlItem : vlItem * -1d;
                    } else {
                        valor = vlItem;
                    }

                    if (qry.getInt(3) == 0) {
                        // conta is always 0 here, so an event item with an open side (ID_PLANO 0)
                        // ends in the zero-account exception below.
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta : qry.getInt(2); //e a conta credito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(2) : conta;
                    } else if (qry.getInt(4) == 0) {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(1) : conta; //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta : qry.getInt(1);
                    } else {
                        id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(1) : qry.getInt(2); //e a conta debito
                        id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? qry.getInt(2) : qry.getInt(1);
                    }

                    /*Verifica se foi cadastrado o plano de contas do débito
                        caso não, exibe mensagem
                     */
                    if (id_debito == 0) {
                        throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                    }

                    /*Verifica se foi cadastrado o plano de contas do crédito
                        caso não, exibe mensagem
                     */
                    if (id_credito == 0) {
                        throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                    }

                    //ZERA O RECURSO PARA GRAVAR COMO 0
                    if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                        corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                        corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                    }

                    //Grava razao no plano de contas
                    processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
                    processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

                    //Grava no diario
                    processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, valor, corrente.data, corrente, sgbd);
                }
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }

    }

    /**
     * Lança o concomitante da baixa de estoque conforme a conta do débito.
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param conta_debito Registro do plano de contas debitado.
     * @param sgbd Sistema de banco de dados.
     * @throws Exception Exception
     */
    public static void concomitanteBaixaEstoque(EddyConnection transacao, LanctoEscriturar corrente, int conta_debito, String sgbd) throws Exception {

        int conta_credito = 0;

        // conta_134 is the account code for the debited register. A null code is skipped only for
        // expense digits 5-6 equal to "30". Otherwise it goes on to the parsing below.
        String conta_134 = Funcao.getPlanoConta(transacao, conta_debito, corrente.id_exercicio);

        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        double vlItem = corrente.valor;

        String tipoConcomitante = corrente.tipo_evento;

        if (conta_134 == null && corrente.id_despesa.substring(4, 6).equals("30")) {
            return;
        }
        // Expense accounts that all map to the same stock counterpart (115610100). The chain below
        // handles the other codes one by one.
        HashSet<Integer> contas123 = new HashSet<Integer>();
        contas123.add(331110100);
        contas123.add(331110300);
        contas123.add(331110400);
        contas123.add(331110500);
        contas123.add(331110600);
        contas123.add(331110800);
        contas123.add(331111200);
        contas123.add(331111300);
        contas123.add(331111400);
        contas123.add(331111500);
        contas123.add(331111700);
        contas123.add(331111900);
        contas123.add(331112000);
        contas123.add(331112100);
        contas123.add(331112200);
        contas123.add(331112300);
        contas123.add(331112500);
        contas123.add(331112600);
        contas123.add(331112700);
        contas123.add(331112800);
        contas123.add(331112900);
        contas123.add(331113000);
        contas123.add(331113100);
        contas123.add(331113200);
        contas123.add(331113600);
        contas123.add(331113800);
        contas123.add(331114000);
        contas123.add(331114100);
        contas123.add(331114200);
        contas123.add(331114300);
        contas123.add(331114400);
        contas123.add(331114500);
        contas123.add(331114600);
        contas123.add(331114700);
        contas123.add(331119900);

        int conta = Util.extrairInteiro(conta_134);
        conta_credito = Funcao.getIdPlanoConta(transacao, conta_134, corrente.id_exercicio);
        // The parameter is reused: from here on it holds the stock account chosen below, and 0
        // means no stock entry applies.
        conta_debito = 0;

        if (conta == 0) {
            System.out.println("");
        }

        //Concomitante de contas estoque
        if (contas123.contains(conta)) { //SOH
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610100", corrente.id_exercicio);
        } else if (conta == 331110700) { //RENDA
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610200", corrente.id_exercicio);
        } else if (conta == 331112400) { //SS
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610300", corrente.id_exercicio);
        } else if ((conta == (331113300)) || (conta == (331113900))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610400", corrente.id_exercicio);
        } else if ((conta == (331113700))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610600", corrente.id_exercicio);
        } else if ((conta == (331111600))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610800", corrente.id_exercicio);
        } else if ((conta == (331110900)) || (conta == (331111000)) || (conta == (331111800))
                || (conta == (331113400)) || (conta == (331113500))) {
            conta_debito = Funcao.getIdPlanoConta(transacao, "115610500", corrente.id_exercicio);
        } else if (Util.extrairStr(conta).substring(0, 5).equals("12311")) { //123110000 .. 123119900
            conta_debito = conta_credito;
            conta_credito = Funcao.getIdPlanoConta(transacao, "115610700", corrente.id_exercicio);
        }

        // Codes outside every mapping post nothing and return quietly.
        if (conta_debito == 0) {
            return;
        }

        // The amount is always posted as a positive value; a negative vlItem or an 'A' as the
        // third character of the event type swaps the two accounts instead.
        double valor = vlItem >= 0 ? vlItem : vlItem * -1d;

        int id_debito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta_debito : conta_credito; //e a conta credito
        int id_credito = tipoConcomitante.charAt(2) != 'A' && vlItem >= 0 ? conta_credito : conta_debito;

        /*Verifica se foi cadastrado o plano de contas do débito
                caso não, exibe mensagem
         */
        if (id_debito == 0) {
            throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
        }

        /*Verifica se foi cadastrado o plano de contas do crédito
                caso não, exibe mensagem
         */
        if (id_credito == 0) {
            throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
        }

        //Grava razao no plano de contas
        processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
        processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

        //Grava no diario
        processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, tipoConcomitante, id_credito, id_debito, valor, corrente.data, corrente, sgbd);

    }

    /**
     * Escritura a baixa do pré-empenho conforme o tipo de evento do
     * lançamento.
     *
     * @param transacao Conexão da transação.
     * @param corrente Referência ao lançamento.
     * @param sgbd Sistema de banco de dados.
     */
    public static void escriturarBaixaPreEmpenho(EddyConnection transacao, LanctoEscriturar corrente, String sgbd) throws Exception {

        Statement stmt = null;
        int mes = Util.getMes(Util.parseBrStrToDate(corrente.data));

        try {
            stmt = transacao.createEddyStatement();

            String instruc = "SELECT I.ID_DEBITO, I.ID_CREDITO, PD.ID_PLANO, PC.ID_PLANO\n"
                    + "FROM CONTABIL_EVENTO E \n"
                    + "INNER JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = E.ID_EVENTO AND I.TIPO_EVENTO = E.TIPO_EVENTO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                    + "where E.ID_EXERCICIO = " + corrente.id_exercicio
                    + " and E.TIPO_EVENTO = " + Util.quotarStr(corrente.tipo_evento);

            ResultSet qry = stmt.executeQuery(instruc);

            // Kept so the zeroed application code can be restored after the loop. id_recurso is
            // not restored.
            String id_aplicacao = corrente.id_aplicacao;

            while (qry.next()) {

                //Atualiza variaveis
                double valor = corrente.valor < 0 ? corrente.valor * -1d : corrente.valor;

                int id_debito = qry.getInt(1);
                int id_credito = qry.getInt(2);

                // A zero value is labelled as a reversal.
                if (corrente.valor > 0) {
                    corrente.historico = "COMPLEMENTO PRÉ EMPENHO";
                } else {
                    corrente.historico = "ESTORNO PRÉ EMPENHO";
                }

                //Verifica se o plano de contas debito foi cadastrado
                if (id_debito == 0) {
                    throw new RuntimeException("Plano de contas do débito não encontrado: " + id_debito + ". Lançamento: " + corrente.id_lancto);
                }

                //Verifica se o plano de contas credito foi cadastrado
                if (id_credito == 0) {
                    throw new RuntimeException("Plano de contas do crédito não encontrado: " + id_credito + ". Lançamento: " + corrente.id_lancto);
                }

                //ZERA O RECURSO PARA GRAVAR COMO 0
                if (corrente.id_recurso != null && !corrente.id_recurso.equals("")) {
                    corrente.id_recurso = "0" + corrente.id_recurso.substring(1);
                    corrente.id_aplicacao = "0" + corrente.id_aplicacao.substring(1);
                }

                // Debit and credit are taken as registered in the event item, with no swap; the
                // direction of a reversal comes only from historico.
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_debito, false, valor);
                processarRazao(transacao, corrente.id_orgao, mes, corrente.id_exercicio, id_credito, true, valor);

                //Grava no diario
                processarDiario(transacao, corrente.id_orgao, corrente.id_exercicio, corrente.id_lancto, corrente.tipo_evento, id_credito, id_debito, valor, corrente.data, corrente, sgbd);
            }

            corrente.id_aplicacao = id_aplicacao;

        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

}
