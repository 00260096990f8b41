package syriria.registroprecosim.xml;

/**
 * Licitante of a convite process, written as LicitanteConviteCPF by both registro de preços
 * exporters.
 */
public class LicitanteConviteCpf extends LicitanteCpf {
}
