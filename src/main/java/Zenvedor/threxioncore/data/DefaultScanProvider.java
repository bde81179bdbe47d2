/*
 * Scan provider that copies each property of a Definition subject into the scan result and tags
 * every entry with this provider's id as its source.
 */
package Zenvedor.threxioncore.data;

import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.property.PropertyValue;
import Zenvedor.threxioncore.api.scan.ScanContext;
import Zenvedor.threxioncore.api.scan.ScanProvider;
import Zenvedor.threxioncore.api.scan.ScanResult;

import java.util.Map;
import java.util.Optional;

/**
 * 默认扫描提供者 - 将 Definition 的属性直接写入扫描结果，以 threxioncore:definitions 为源
 */
public class DefaultScanProvider implements ScanProvider {

    private final PropertyId id = PropertyId.of("threxioncore", "definitions");

    @Override
    public PropertyId getId() {
        return id;
    }

    @Override
    public void provide(ScanContext context, ScanResult result) {
        Optional<Object> subject = context.getSubject();
        // A subject that is absent or is not a Definition adds nothing to the result.
        if (subject.isPresent() && subject.get() instanceof Definition def) {
            for (Map.Entry<PropertyId, PropertyValue> entry : def.getProperties().asMap().entrySet()) {
                PropertyValue v = entry.getValue();
                // Numeric values are added as plain doubles and all other values as the
                // PropertyValue itself. The key is only the path of the property id, so its
                // namespace is not passed on.
                if (v.isNumeric()) {
                    result.add(entry.getKey().getPath(), v.asDouble(), id.toString());
                } else {
                    result.add(entry.getKey().getPath(), v, id.toString());
                }
            }
        }
    }
}
