package com.dalrator.sdk.ui.module.audit.data;

/**
 * The type of AppConfig2.auditData, which the engine declares and nothing reads or fills: it holds
 * no state of its own.
 */
public class AuditData {
}
